/*
 * Loads one public-transport order ticket by id for a logged-in user and maps its data.attributes
 * object onto OrderTicket with Gson. The suspend call runs on the IO dispatcher, takes the stored
 * access token or refreshes it through TokenUtils, and sends a GET through RequestHandler. Each
 * failure path yields null: a collected activity, a login state that is not true, a failed
 * refresh, a non-OK status or a parse error.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.get

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.OrderTicket
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

class SmartWayPublicTransportActiveTicketByIdTask(
    fragment: Fragment,
    private val id: Long,
    private val loginState: Boolean?
) {
    /**
     * Weak so the task does not keep the activity alive; once the activity is collected, shared is
     * null and the call returns null.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    private val dispatcher = Dispatchers.IO
    private val appVersion = Utils.getAppVersion(fragment.requireContext())
    private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"
    suspend fun getActiveTicket(): OrderTicket? {
        return coroutineScope {
            async(dispatcher) {
                val url = "/v1/smartway/public-services/orders/$id"
                val shared = activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                var accessToken: String? = null
                shared?.let {
                    // A missing expiration defaults to now and so counts as expired, forcing a
                    // refresh.
                    val expiration = shared.getLong("tokenExpiration", System.currentTimeMillis())
                    // A login state that is not true, or a null result from the refresh, ends the
                    // call with null before any request is sent.
                    accessToken = if (loginState == true) {
                        if (expiration > System.currentTimeMillis()) {
                            shared.getString("accessToken", "")
                        } else {
                            TokenUtils.refreshToken(activityReference.get()) ?: return@async null
                        }
                    } else return@async null

                    val deviceId = shared.getString("apiId", "")
                    val response = RequestHandler().handleRequest(url,
                        "GET",
                        accessToken, null,
                        deviceId,
                        appVersion,
                        deviceLang)

                    if (response.responseCode == HttpURLConnection.HTTP_OK && response.body != null) {
                        // Errors from JSON parsing or Gson mapping are caught here, so a malformed
                        // body returns null instead of throwing.
                        try{
                            val jsonObject = JSONObject(response.body)
                            val jsonString = jsonObject.getJSONObject("data").getJSONObject("attributes").toString()
                            val gson = Gson()
                            // Gson builds the ticket from the attributes object after it has been
                            // serialized back to a string.
                            val ticket: OrderTicket = gson.fromJson(jsonString, OrderTicket::class.java)
                            return@async ticket
                        }catch (e: Exception){
                            // An unparseable ticket results in null
                        }
                    }
                }
                return@async null
            }.await()
        }
    }

}
