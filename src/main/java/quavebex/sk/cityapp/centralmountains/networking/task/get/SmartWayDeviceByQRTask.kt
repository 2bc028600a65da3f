/*
 * Resolves a scanned QR code to a SmartWay device and, on success, opens its detail screen from
 * the scanner. getDevice runs the GET to the scan endpoint on the IO dispatcher and handles tokens
 * the same way as the by-id lookup: logged-in users reuse an unexpired stored token or refresh it,
 * and anonymous users send none. The parsed device or error is then passed, back in the caller's
 * coroutine context, to the fragment currently in the content container, but only if that fragment
 * is a ScannerFragment.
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
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.ref.WeakReference
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException
import org.json.JSONObject

class SmartWayDeviceByQRTask(
    fragment: Fragment,
    private val deviceQR: String?,
    private val loginState: Boolean?
) {
    /**
     * Held weakly so an in-flight scan does not pin the activity; the cast throws at construction
     * if the host is not MainActivity.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Read eagerly from the fragment, so the fragment must be attached when the task is built.
     */
    private val appVersion: String = Utils.getAppVersion(fragment.requireContext())
    private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

    suspend fun getDevice() {
        coroutineScope {
            val response = async(dispatcher) {
                // Every scan uses this one path; there is no per-service endpoint choice as in the
                // by-id task.
                val requestUrl = "/v1/smartway/scan/$deviceQR"
                // If the activity is gone, the let is skipped and the result is ErrorResponse(500)
                // with no request sent.
                val sharedPrefs =
                    activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)

                var accessToken: String? = null
                var response: TaskResponse
                sharedPrefs?.let { sp ->
                    val expiration = sp.getLong("tokenExpiration", System.currentTimeMillis())
                    if (loginState == true) {
                        accessToken = if (expiration > System.currentTimeMillis()) {
                            sp.getString("accessToken", "")
                        } else {
                            // A null from the refresh ends the async block early with
                            // ErrorResponse(401).
                            TokenUtils.refreshToken(activityReference.get())
                                ?: return@async ErrorResponse(401)
                        }
                    }

                    val requestHandler = RequestHandler()
                    val apiId = sp.getString("apiId", "")
                    // Blocks the IO thread until the server replies; the token is null for
                    // anonymous users.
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

                    // Only status 200 with a body is parsed as a device; a parse failure keeps
                    // code 200 but produces an ErrorResponse.
                    response = if (requestResponse.responseCode == 200 && requestResponse.body != null) {
                        try {
                            val body = requestResponse.body
                            val obj = Gson().fromJson(body, SmartWayDevice::class.java)
                            SmartWayDeviceResponse(requestResponse.responseCode, obj)
                        } catch (e: JsonParseException) {
                            ErrorResponse(requestResponse.responseCode)
                        } catch (e: JSONException) {
                            ErrorResponse(requestResponse.responseCode)
                        }
                    } else {
                        try {
                            // JSONObject rejects bodies that are not JSON objects with
                            // JSONException, which falls back to an ErrorResponse with only the
                            // code; otherwise the server's errors are kept.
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

            // Looked up after awaiting, so if the scanner is no longer shown, the checks below
            // ignore the result.
            val fragment =
                activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            when (response.code) {
                // Only exactly 200 opens the detail view, while the by-id task accepts any 2xx.
                HttpsURLConnection.HTTP_OK -> {
                    if (response is SmartWayDeviceResponse && fragment is ScannerFragment) {
                        // Replaces the scanner with a detail fragment built from the device alone,
                        // under the tag deviceDetailFragment.
                        fragment.replaceFragment(
                            ServiceDetailFragment.newInstance(
                                null,
                                response.device,
                                null
                            ),
                            "deviceDetailFragment"
                        )
                    }
                }
                else -> {
                    if (fragment is ScannerFragment && response is ErrorResponse) {
                        // Every non-200 result goes to the scanner, including the 401 and 500
                        // produced before a request.
                        fragment.requestServiceDetailFailed(response)
                    }
                }
            }
        }
    }
}
