/*
 * Fetches the detail of one smart-way parking station and returns it as a StationDetail, or null.
 * The single suspend call moves to the IO dispatcher. It picks an access token from the activity's
 * shared preferences, or refreshes it through TokenUtils, then sends a GET through RequestHandler
 * and reads the data.attributes object. The service path segment is either the explicit service
 * string or a snake_case form of the selected service's action value.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.get

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.StationDetail
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.HttpURLConnection

class SmartWayParkingStationDetailTask(
    fragment: Fragment,
    private val stationId: Int,
    private val selectedServiceItem: ServiceV2?,
    private val loginState: Boolean?,
    private val service: String?,
) {
    /**
     * Held weakly so a pending request does not keep the activity alive; the cast throws at
     * construction if the fragment's activity is not a MainActivity.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    private val dispatcher = Dispatchers.IO
    private val appVersion = Utils.getAppVersion(fragment.requireContext())
    private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

    suspend fun getParkingStationDetail(): StationDetail? {
        return coroutineScope {
            async(dispatcher) {
                val url = "/v1/smartway/station/${editServiceName()}/$stationId"
                // If the activity has already been collected, this is null, the whole request is
                // skipped and the call returns null.
                val shared = activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                var accessToken: String? = null
                shared?.let {
                    // A missing expiration defaults to now, which the strict comparison below
                    // treats as expired, so a logged-in user then gets a refreshed token.
                    val expiration = shared.getLong("tokenExpiration", System.currentTimeMillis())
                    accessToken = if (loginState == true) {
                        if (expiration > System.currentTimeMillis()) {
                            shared.getString("accessToken", "")
                        } else {
                            TokenUtils.refreshToken(activityReference.get())
                        }
                    } else null

                    val deviceId = shared.getString("apiId", "")
                    val response = RequestHandler().handleRequest(url,
                        "GET",
                        accessToken, null,
                        deviceId,
                        appVersion,
                        deviceLang)
                    // Any other status, or a missing body, falls through to the null result.
                    if (response.responseCode == HttpURLConnection.HTTP_OK && response.body != null) {
                        val jsonObject = JSONObject(response.body)
                        val jsonAttributes = jsonObject.getJSONObject("data").getJSONObject("attributes")
                        val name = jsonAttributes.getString("name")
                        // getString renders a JSON null as the text "null", which is mapped back
                        // to a Kotlin null here.
                        val description = jsonAttributes.getString("description").takeIf { it != "null" }

                        // Charger counts are read only for logged-in users whose response carries
                        // a chargers object; otherwise both counts stay null.
                        return@async if (loginState == true && jsonAttributes.has("chargers")) {
                            val all = jsonAttributes.getJSONObject("chargers").getInt("all")
                            val used = jsonAttributes.getJSONObject("chargers").getInt("used")
                            StationDetail(name, description, all, used)
                        } else {
                            StationDetail(name, description, null, null)
                        }
                    }
                }
                return@async null
            }.await()
        }
    }
    /**
     * Returns service unchanged when set. Otherwise it lowercases the action value and puts an
     * underscore before each uppercase letter after the first character, so "chargingStation"
     * becomes "charging_station" and "EvPoint" becomes "ev_point".
     */
    private fun editServiceName(): String {

        // Converts the camelCase action value into snake_case
        return service ?: run {
            val string = selectedServiceItem?.action?.value ?: ""
            return string.fold("") { acc, char ->
                val transformedChar = if (acc.isNotEmpty() && char.isUpperCase()) {
                    "_${char.lowercaseChar()}"
                } else {
                    char.lowercase()
                }
                acc + transformedChar
            }
        }

    }
}
