/*
 * Fetches the user's active services of one type from the SmartWay API and passes the result to
 * whichever of two screens is showing. getActiveServices does the token lookup, request and JSON
 * parsing on the IO dispatcher, turning the reply into either an ActiveServicesResponse or an
 * ErrorResponse. It then awaits that value and routes it by status code in the caller's context.
 * The activity is held weakly, so each step that needs it checks that it still exists, and the
 * target fragments are looked up only after the request finishes.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.get

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model.ActiveServiceDetail
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservices.model.ActiveServicesResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment.ServiceTypeFragment
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import com.google.gson.Gson
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException
import org.json.JSONObject

/**
 * Needs a fragment attached to a MainActivity, because the cast and requireContext below throw
 * otherwise; tag names the child fragment to notify and serviceType selects the endpoint.
 */
class SmartWayActiveServicesTask(
    fragment: Fragment,
    private val tag: String?,
    private val serviceType: String?
) {
    /**
     * Held weakly so a pending request does not keep the activity reachable, which means get() may
     * return null later.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val appVersion : String = Utils.getAppVersion(fragment.requireContext())
    private val deviceLang : String = fragment.context?.getString(R.string.lang) ?: "en"

    suspend fun getActiveServices() {
        coroutineScope {
            val responseObject = async(dispatcher) {
                // "f0" = device rides, "f1" = power bank loans
                val endpoint: String = when(serviceType) {
                    "f0" -> "/v1/smartway/device/rides/active"
                    "f1" -> "/v1/smartway/station/power_banks/loans/active"
                    else -> ""
                }
                // Without a live activity there are no preferences to read, so a locally built
                // ErrorResponse(500) is returned and no request is sent.
                val sharedPref  = activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE) ?: return@async ErrorResponse(500)
                // Defaulting to the current time means a missing expiry never lies in the future,
                // so the token gets refreshed.
                val tokenExpiration = sharedPref.getLong("tokenExpiration", System.currentTimeMillis())
                // A stored token is used only while its expiry is ahead of now; otherwise
                // TokenUtils refreshes it, and a null result ends the task with a locally built
                // ErrorResponse(401).
                val token = (if(tokenExpiration > System.currentTimeMillis()) sharedPref.getString("accessToken", "") else TokenUtils.refreshToken(activityReference.get())) ?: return@async ErrorResponse(401)
                val apiId = sharedPref.getString("apiId", "")

                val response = RequestHandler().handleRequest(endpoint, "GET", token, null, apiId, appVersion, deviceLang)

                var responseObject: TaskResponse

                // Success needs both status 200 and a body, and the payload is expected as
                // data.attributes holding an array of service objects.
                if(response.responseCode == HttpURLConnection.HTTP_OK && response.body != null){
                    val body = JSONObject(response.body)
                    val data = body.getJSONObject("data")
                    val jsonArray = data.getJSONArray("attributes")
                    val gson = Gson()
                    val list = ArrayList<ActiveServiceDetail>()

                    // Each element is turned back into JSON text and mapped by Gson into an
                    // ActiveServiceDetail; an empty array gives an empty list that is still
                    // reported as 200.
                    for (i in 0 until jsonArray.length()){
                        val detail = jsonArray.get(i)
                        list.add(gson.fromJson(detail.toString(), ActiveServiceDetail::class.java))
                    }
                    responseObject = ActiveServicesResponse(response.responseCode, list)
                }else{
                    // Any other status lands here, including 204. An errors field in the body is
                    // copied into the ErrorResponse. A body that is not a JSON object, such as the
                    // empty text of a 204, makes JSONObject throw and leaves only the code, e.g.
                    // ErrorResponse(204), which the routing below matches as no content.
                    try{
                        val errorResponse = JSONObject(response.body!!).toString()
                        val parsedError = Gson().fromJson(errorResponse, ErrorResponse::class.java)
                        responseObject = ErrorResponse(response.responseCode, parsedError.errors)
                    }catch (e: JSONException){
                        responseObject = ErrorResponse(response.responseCode)
                    }
                }

                return@async responseObject
            }
            val response = responseObject.await()

            // Both receivers are looked up after the request ends. Either may be null, and each
            // one is handled on its own.
            val mainFragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val taggedFragment = mainFragment?.childFragmentManager?.findFragmentByTag(tag)

            when(response.code){
                HttpURLConnection.HTTP_OK -> {
                    if(mainFragment is MapsFragment && response is ActiveServicesResponse){
                        mainFragment.setActiveServices(response, serviceType)
                    }
                    if(taggedFragment is ServiceTypeFragment && response is ActiveServicesResponse){
                        taggedFragment.setActiveServices(response)
                    }
                }
                HttpURLConnection.HTTP_NO_CONTENT -> {
                    // For serviceType f1 the map is left as it is on 204; for any other type it is
                    // cleared by passing nulls.
                    if(mainFragment is MapsFragment && serviceType != "f1"){
                        mainFragment.setActiveServices(null, null)
                    }
                    if(taggedFragment is ServiceTypeFragment){
                        taggedFragment.setActiveServices(null)
                    }
                }
                else -> {
                    // All other codes, including the locally made 401 and 500, are reported as
                    // failures to each receiver that is present.
                    if(mainFragment is MapsFragment && response is ErrorResponse){
                        mainFragment.requestActiveServicesFailed(response)
                    }
                    if(taggedFragment is ServiceTypeFragment && response is ErrorResponse){
                        taggedFragment.requestActiveServicesFailed(response)
                    }
                }
            }
        }
    }
}
