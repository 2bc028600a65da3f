/*
 * Asks the server to pause an active ride and tells the ride-detail screen whether it worked.
 * pauseDevice reads or refreshes the access token from the activity's preferences on the IO
 * dispatcher, posts the pause request and turns the reply into an ErrorResponse carrying the
 * status code. Back on the caller's context, a 200 calls setPauseActiveService on the
 * ActiveServiceDetailFragment in the content layout, and any other code passes the error to it.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.post

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.util.Utils
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class SmartWayDevicePauseTask(fragment: Fragment, private val activeServiceId: Int) {

    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    private val dispatcher = Dispatchers.IO
    private val appVersion = Utils.getAppVersion(fragment.requireContext())
    private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

    suspend fun pauseDevice() = coroutineScope {

        val result = async(dispatcher) {

            val endpoint = "/v1/smartway/device/rides/${activeServiceId}/pause"

            activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                ?.let { sharedPref ->

                    var accessToken = sharedPref.getString("accessToken", "")

                    // Stored token has expired, fetch a new one
                    if (!(sharedPref.getLong("tokenExpiration", System.currentTimeMillis())
                            > System.currentTimeMillis())
                    ) {
                        // An absent expiry defaults to now and so counts as expired, forcing a
                        // refresh.
                        accessToken = TokenUtils.refreshToken(
                            activityReference.get()
                        )
                    }

                    // Only a refresh returning null leads here, since the stored token defaults to
                    // an empty string; the request is skipped and 401 is reported.
                    if (accessToken == null) return@async ErrorResponse(HttpURLConnection.HTTP_UNAUTHORIZED)

                    val apiId = sharedPref.getString("apiId", "")

                    val response = RequestHandler().handleRequest(
                        endpoint,
                        "POST",
                        accessToken,
                        null,
                        apiId,
                        appVersion,
                        deviceLang
                    )

                    return@async when (response.responseCode) {
                        HttpURLConnection.HTTP_OK -> {
                            // Success is also wrapped as ErrorResponse; it is told apart only by
                            // its 200 code, as the when below does.
                            ErrorResponse(response.responseCode)
                        }
                        else -> {
                            try {
                                // A body that is not a JSON object throws JSONException and yields
                                // an error with the code alone.
                                val responseObject = JSONObject(response.body!!)
                                val prettyJson = responseObject.toString()
                                val json = Gson().fromJson(prettyJson, ErrorResponse::class.java)
                                ErrorResponse(response.responseCode, json.errors)

                            } catch (e: JSONException) {
                                ErrorResponse(response.responseCode)
                            }
                        }
                    }
                }
            // Reached only when the activity has been collected, since every path in the let block
            // returns.
            return@async ErrorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR)
        }.await()

        // Looked up after the request completes, so it reflects whichever fragment is showing
        // then; if that is not the ride-detail fragment, the result is ignored.
        val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        when (result.code) {
            HttpURLConnection.HTTP_OK -> {
                if (fragment is ActiveServiceDetailFragment) {
                    fragment.setPauseActiveService()
                }
            }
            else -> {
                if (fragment is ActiveServiceDetailFragment && result is ErrorResponse) {
                    fragment.requestPauseActiveServiceFailed(result)
                }
            }
        }
    }
}
