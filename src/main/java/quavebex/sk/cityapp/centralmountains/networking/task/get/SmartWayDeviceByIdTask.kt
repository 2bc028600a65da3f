/*
 * Loads one SmartWay device by id for the service detail screen. getDeviceById runs the HTTP GET
 * on the IO dispatcher inside an async block. It picks the endpoint from the selected service's
 * action, sends an access token only for logged-in users, and maps the reply into a TaskResponse.
 * After awaiting, it looks up the fragment currently in the content container and passes it the
 * device or the error, but only if that fragment is a ServiceDetailFragment.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.get

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.SmartWayDevice
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.SmartWayDeviceResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail.ServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException
import org.json.JSONObject

class SmartWayDeviceByIdTask(
    fragment: Fragment,
    private val deviceId: String,
    private val selectedServiceItem: ServiceV2?,
    private val loginState: Boolean?
) {
    /**
     * Held weakly so a pending request does not keep the activity alive. The cast throws at
     * construction if the host is not MainActivity, and every later get() may return null once the
     * activity is gone.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Read once at construction, so the fragment must be attached when the task is created,
     * because requireContext throws otherwise.
     */
    private val appVersion: String = Utils.getAppVersion(fragment.requireContext())
    /**
     * Comes from the localized lang resource, with en as the fallback when the fragment has no
     * context.
     */
    private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

    suspend fun getDeviceById() {
        coroutineScope {
            val response = async(dispatcher) {
                // Power bank stations are served from a separate endpoint
                val requestUrl = when (selectedServiceItem?.action?.value) {
                    "PowerBanks" -> "/v1/smartway/station/power_banks/${deviceId}"
                    else -> "/v1/smartway/device/${deviceId}"
                }
                // Null once the activity has been collected; the elvis after the let then turns
                // the whole call into ErrorResponse(500) without any network request.
                val sharedPrefs =
                    activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)

                var accessToken: String? = null
                var response: TaskResponse
                sharedPrefs?.let { sp ->
                    val expiration = sp.getLong("tokenExpiration", System.currentTimeMillis())
                    // Anonymous users (loginState false or null) send no token at all.
                    if (loginState == true) {
                        accessToken = if (expiration > System.currentTimeMillis()) {
                            sp.getString("accessToken", "")
                        } else {
                            // A failed refresh ends the async block early with ErrorResponse(401)
                            // and skips the request.
                            TokenUtils.refreshToken(activityReference.get())
                                ?: return@async ErrorResponse(401)
                        }
                    }

                    val requestHandler = RequestHandler()
                    val apiId = sp.getString("apiId", "")
                    val requestResponse =
                        requestHandler.handleRequest(
                            requestUrl,
                            "GET",
                            accessToken,
                            null,
                            apiId,
                            appVersion,
                            deviceLang
                        )

                    // Only an exact 200 with a body is parsed as a device; malformed JSON still
                    // gives an ErrorResponse that carries code 200.
                    response = if (requestResponse.responseCode == 200 && requestResponse.body != null) {
                        try {
                            val body = requestResponse.body
                            val obj = Gson().fromJson(body, SmartWayDevice::class.java)
                            SmartWayDeviceResponse(requestResponse.responseCode, obj)
                        } catch (e: JsonParseException) {
                            ErrorResponse(requestResponse.responseCode)
                        }
                    } else {
                        try {
                            // Parsing through JSONObject first checks that the body is a JSON
                            // object. If it is not, JSONException falls back to an ErrorResponse
                            // with only the status code; otherwise the server's errors are copied
                            // over.
                            val error = JSONObject(requestResponse.body!!).toString()
                            val errorResponse = Gson().fromJson(error, ErrorResponse::class.java)
                            ErrorResponse(requestResponse.responseCode, errorResponse.errors)
                        } catch (e: JSONException) {
                            ErrorResponse(requestResponse.responseCode)
                        }
                    }
                } ?: return@async ErrorResponse(500)
                return@async response
            }.await()

            // The lookup happens after the await, so a result that arrives after the user has left
            // the detail screen is dropped by the type checks below. This part runs in the
            // caller's coroutine context, not on IO.
            val fragment =
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            // Any 2xx code counts as success here, while the QR task matches 200 only.
            when (response.code) {
                in 200..299 -> {
                    if (fragment is ServiceDetailFragment && response is SmartWayDeviceResponse) {
                        fragment.setDeviceById(response.device)
                    }
                }
                else -> {
                    if (fragment is ServiceDetailFragment && response is ErrorResponse) {
                        // Also receives the 401 and 500 results produced before any request was
                        // sent.
                        fragment.requestDeviceByIdFailed(response)
                    }
                }
            }
        }
    }
}
