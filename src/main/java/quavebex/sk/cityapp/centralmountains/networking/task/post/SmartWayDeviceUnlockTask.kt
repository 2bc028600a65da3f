/*
 * Unlocks a SmartWay device or, for power-bank services, releases a power bank, then hands the
 * outcome to the active-service detail screen. On the IO dispatcher it picks the endpoint from the
 * selected service's action, gets a valid token and POSTs. A 200 reply with a readable
 * "data.attributes" object becomes an ActiveServiceDetailResponse; every other reply becomes an
 * ErrorResponse. After awaiting, both the code and the runtime type of the result decide which
 * fragment callback receives it.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.post

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model.ActiveServiceDetail
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model.ActiveServiceDetailResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import com.google.gson.Gson
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException
import org.json.JSONObject

class SmartWayDeviceUnlockTask(
    mFragment: Fragment,
    private val deviceId: Int,
    private val selectedServiceItem: ServiceV2?
) {
    /**
     * Held weakly so the in-flight request does not pin the activity.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(mFragment.activity as MainActivity)
    private val dispatcher = Dispatchers.IO
    private val appVersion = Utils.getAppVersion(mFragment.requireContext())
    /**
     * Falls back to "en" when the fragment has no context at construction time.
     */
    private val deviceLang = mFragment.context?.getString(R.string.lang) ?: "en"

    suspend fun unlockDevice() = coroutineScope {
        val taskResponse = async(dispatcher) {
            // Power bank stations release a bank instead of unlocking a device
            val url = when (selectedServiceItem?.action?.value) {
                "PowerBanks" -> {
                    "/v1/smartway/station/power_banks/$deviceId/release"
                }
                else -> {
                    "/v1/smartway/device/$deviceId/unlock"
                }
            }

            // A collected activity short-circuits to a 500 result before any network call.
            val sharedPref = activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                ?: return@async ErrorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR)
            val tokenExpiration = sharedPref.getLong("tokenExpiration", System.currentTimeMillis())
            // A stored expiry later than now reuses the saved token; otherwise TokenUtils is asked
            // for a new one, and a null from either path ends with a 401 result.
            val accessToken = if (tokenExpiration > System.currentTimeMillis()) {
                sharedPref.getString("accessToken", "")
            } else {
                TokenUtils.refreshToken(activityReference.get())
            } ?: return@async ErrorResponse(
                HttpURLConnection.HTTP_UNAUTHORIZED)

            val apiId = sharedPref.getString("apiId", "")

            val response = RequestHandler().handleRequest(
                url,
                "POST",
                accessToken,
                null,
                apiId,
                appVersion,
                deviceLang
            )

            // A 200 with a null body is routed to the error branch below rather than parsed as a
            // detail.
            if (response.responseCode == HttpURLConnection.HTTP_OK && response.body != null) {
                try {
                    val jsonObject = JSONObject(response.body)
                    val dataObject = jsonObject.getJSONObject("data")
                    // Only the attributes object is mapped to ActiveServiceDetail; the wrapping
                    // data envelope is discarded.
                    val attributesObject = dataObject.getJSONObject("attributes")
                    val activeDeviceDetailJson = attributesObject.toString()

                    ActiveServiceDetailResponse(
                        code = response.responseCode,
                        activeService = Gson().fromJson(
                            activeDeviceDetailJson,
                            ActiveServiceDetail::class.java
                        )
                    )
                } catch (e: JSONException) {
                    // A 200 whose body lacks "data" or "attributes" lands here as
                    // ErrorResponse(code=200); below it passes the OK check but fails the type
                    // check, so neither fragment callback runs.
                    ErrorResponse(
                        code = response.responseCode
                    )
                }
            } else {
                try {
                    // Error bodies are validated as JSON first and then mapped by Gson, keeping
                    // only their errors list alongside the HTTP code.
                    val errorObject = JSONObject(response.body!!)
                    val errorJson = errorObject.toString()

                    val error = Gson().fromJson(
                        errorJson,
                        ErrorResponse::class.java
                    )

                    ErrorResponse(
                        code = response.responseCode,
                        errors = error.errors)
                } catch (e: JSONException) {
                    ErrorResponse(
                        code = response.responseCode
                    )
                }
            }
        }

        val response = taskResponse.await()
        // Resolved after the request completes, so a user who navigated away gets no callback.
        val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        if (response.code == HttpURLConnection.HTTP_OK) {
            // Both the code and the result type must match before the detail is shown, because an
            // OK code can also arrive as an ErrorResponse.
            if (fragment is ActiveServiceDetailFragment && response is ActiveServiceDetailResponse) {
                fragment.setActiveServiceDetail(response.activeService)
            }
        } else {
            if (fragment is ActiveServiceDetailFragment && response is ErrorResponse) {
                fragment.requestUnlockServiceFailed(response)
            }
        }
    }
}
