/*
 * Looks up one public-transport vehicle by id from the SmartWay API and returns its id, line and
 * optional direction as a BusDetail. getBusDetail runs the preference read, optional token
 * handling and request on the IO dispatcher and suspends the caller until that work finishes. It
 * returns null rather than reporting an error when the activity is gone, the status is not 200 or
 * the body is missing.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.get

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.BusDetail
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

/**
 * loginState decides whether a token is fetched, and the fragment must be attached to a
 * MainActivity because the cast and requireContext throw otherwise.
 */
class SmartWayBusDetailTask(fragment: Fragment, private val busId: Int, private val loginState: Boolean?) {
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val appVersion : String = Utils.getAppVersion(fragment.requireContext())
    private val deviceLang : String = fragment.context?.getString(R.string.lang) ?: "en"

    suspend fun getBusDetail(): BusDetail? {
        return coroutineScope {
            // Calling async and then await at once only moves the work onto the IO dispatcher;
            // nothing else runs alongside it.
            async(dispatcher) {
                var busDetail : BusDetail? = null
                val endpoint = "/v1/smartway/public-transport/vehicles/" + busId
                val sharedPref  = activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                if(sharedPref != null) {
                    val tokenExpiration = sharedPref.getLong("tokenExpiration", System.currentTimeMillis())
                    // token stays null unless loginState is true, so a false or null loginState
                    // passes null to handleRequest.
                    var token: String? = null
                    if (loginState == true) {
                        // A stored token is used while its expiry is ahead of now, or else
                        // TokenUtils refreshes it; a missing expiry defaults to now and so forces
                        // a refresh.
                        token = if (tokenExpiration > System.currentTimeMillis()) sharedPref.getString(
                            "accessToken", ""
                        ) else TokenUtils.refreshToken(activityReference.get())
                    }
                    val apiId = sharedPref.getString("apiId", "")

                    val response = RequestHandler().handleRequest(endpoint, "GET", token, null, apiId, appVersion, deviceLang)

                    if (response.responseCode == HttpURLConnection.HTTP_OK && response.body != null) {
                        val body = JSONObject(response.body)
                        val data = body.getJSONObject("data")
                        val attributes = data.getJSONObject("attributes")
                        val line = attributes.getString("line")
                        // direction is optional and becomes null when absent, while line and the
                        // id are required.
                        val direction = if(attributes.has("direction")){
                            attributes.getString("direction")
                        } else {
                            null
                        }
                        // id comes from data, not from attributes, e.g. data {id: 12, attributes:
                        // {line: "5"}} gives BusDetail(12, "5", null).
                        val id = data.getInt("id")
                        busDetail = BusDetail(id, line, direction)
                    }
                }
                return@async busDetail
            }.await()
        }
    }
}
