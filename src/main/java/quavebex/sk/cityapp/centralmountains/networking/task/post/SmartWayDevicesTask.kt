/*
 * Asks a backend for the map items of one device type inside a map area and hands the parsed
 * result to the screen currently shown. The constructor captures the app version, a language code
 * and a weak reference to the hosting MainActivity. getDevices then sends a POST request on the IO
 * dispatcher and turns the reply into a type-specific response or an ErrorResponse. Back in the
 * caller's coroutine context, it passes that result to whichever map fragment fills the content
 * layout.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.post

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.maps.android.SphericalUtil
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.SmartWayDevices
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.SmartWayDevicesResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStations
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStationsResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.SmartWayPublicTransport
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.SmartWayPublicTransportResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.util.Utils
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SmartWayDevicesTask(fragment: Fragment, deviceType: String, bounds: LatLngBounds) {

  /**
   * The activity is held weakly so a pending request does not keep a destroyed activity alive; the
   * cast throws if the fragment's host is not a MainActivity.
   */
  private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)

  private val dispatcher = Dispatchers.IO

  /**
   * requireContext throws if the fragment is detached, so the task must be built while the
   * fragment is attached.
   */
  private val appVersion = Utils.getAppVersion(fragment.requireContext())
  private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

  private val deviceType = deviceType
  private val bounds = bounds

  /**
   * Suspends until the request and parsing finish; the fragment callbacks run in the caller's
   * context, not on the IO dispatcher.
   */
  suspend fun getDevices() {
    coroutineScope {
      val task = async(dispatcher) {

          // If the activity has already been collected, no request is sent and the result is a
          // synthetic 500 error.
          val preferences = activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
            ?: return@async ErrorResponse(500)

          // A missing apiId is sent as an empty string rather than skipping the request.
          val apiId = preferences.getString("apiId", "")
          val response = RequestHandler().handleRequest("/v1/smartway/map/"+ deviceType, "POST", null, createRequestJson(), apiId, appVersion, deviceLang )

            try {
                // Success needs both a 2xx code from 200 to 204 and a body; the device type string
                // picks the Gson model, and any type other than the two named ones falls back to
                // SmartWayDevices.
                if ((response.responseCode in 200..204) && response.body != null)
                    when(deviceType){
                        "public_transport" -> SmartWayPublicTransportResponse(response.responseCode, Gson().fromJson(response.body, SmartWayPublicTransport::class.java), )
                        "power_banks" -> PowerBankStationsResponse(response.responseCode, Gson().fromJson(response.body, PowerBankStations::class.java), )
                        else -> SmartWayDevicesResponse(response.responseCode, Gson().fromJson(response.body, SmartWayDevices::class.java), )
                    }
                else {
                    // Round-tripping through JSONObject checks that the error body is a JSON
                    // object; a null body becomes "" and throws JSONException, which yields an
                    // ErrorResponse without an error list.
                    val errorMessage = JSONObject(response.body ?: "").toString()
                    val errors = Gson().fromJson(errorMessage, ErrorResponse::class.java).errors
                    ErrorResponse(response.responseCode, errors)
                }
            } catch (e: JsonParseException) {
                ErrorResponse(response.responseCode)
            } catch (e: JSONException) {
                ErrorResponse(response.responseCode)
            }
        }

        val response = task.await()
        // The target is whatever fragment currently occupies contentLayout, which may differ from
        // the fragment that started the task.
        val topFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        // Only one of the two casts can match, and a matching fragment is updated; a non-2xx
        // result that is not an ErrorResponse is dropped silently.
        when (response.code) {
          in 200..204 -> {
            (topFragment as? MapsFragment)?.setDevicesAndStations(response)
            (topFragment as? ActiveServiceDetailFragment)?.setDevicesAndStations(response)
          }
          else -> if (response is ErrorResponse) {
              (topFragment as? MapsFragment)?.requestDevicesAndStationsFailed(response)
              (topFragment as? ActiveServiceDetailFragment)?.requestDevicesAndStationsFailed(response)
          }
        }
      }
    }

  /**
   * Builds a payload shaped as data.attributes.search.bounds, with "min" and "max" corner arrays.
   */
  private fun createRequestJson(): JSONObject {
    val payload = JSONObject()
    val data = JSONObject()
    val attributes = JSONObject()
    val search = JSONObject()
    val boundsJson = JSONObject()

          // Widen the search area by 500 m beyond the visible corners
          val min = JSONArray()
            // A negative distance moves the origin away from the heading, so the point lands 500 m
            // further south-west of the south-west corner.
            val sw = SphericalUtil.computeOffsetOrigin(bounds.southwest, -500.0, 225.0)
            // Coordinates are written longitude first, then latitude.
            min.put(sw.longitude)
            min.put(sw.latitude)

            val max = JSONArray()
            val ne = SphericalUtil.computeOffsetOrigin(bounds.northeast, -500.0, 45.0)
            max.put(ne.longitude)
            max.put(ne.latitude)

            boundsJson.put("min", min)
            boundsJson.put("max", max)

            search.put("bounds", boundsJson)
          attributes.put("search", search)
        data.put("attributes", attributes)
      payload.put("data", data)

    return payload
    }

}
