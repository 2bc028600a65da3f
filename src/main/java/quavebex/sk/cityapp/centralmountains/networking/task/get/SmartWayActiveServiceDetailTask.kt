/*
 * Fetches the details of one active service with a GET request and passes the result to the detail
 * fragment shown in the main activity. The request runs on the IO dispatcher. It builds the
 * endpoint from the service type, uses the stored access token or refreshes it, and parses the
 * body into either a detail response or an error response. After awaiting that work, the task
 * looks up the fragment in the content layout and calls its success or failure method based on the
 * response code.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.get

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model.ActiveServiceDetail
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model.ActiveServiceDetailResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils

import com.google.gson.Gson

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

import org.json.JSONException
import org.json.JSONObject

class SmartWayActiveServiceDetailTask(fragment: Fragment, private val activeServiceId: Int, private val serviceType: String?) {
    /**
     * The activity is held weakly so that a pending request does not keep it alive. The cast fails
     * at construction if the fragment is not attached to a MainActivity.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val appVersion = Utils.getAppVersion(fragment.requireContext())
    /**
     * Falls back to "en" when the fragment has no context.
     */
    private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

    suspend fun getActiveServiceDetail() {
        coroutineScope {
            val asyncResult: TaskResponse = async(dispatcher) {
                // Only "f0" selects the rides endpoint; any other value, including null, selects
                // power bank loans. For example, "f0" with id 7 gives /v1/smartway/device/rides/7.
                val url = if(serviceType == "f0") {
                    "/v1/smartway/device/rides/$activeServiceId"
                }
                else {
                    "/v1/smartway/station/power_banks/loans/$activeServiceId"
                }
                val preferences = activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)

                preferences?.let {
                    // A missing expiration defaults to the current time, which is not strictly
                    // greater than the check time, so it counts as expired and triggers a refresh.
                    val tokenExpiration = preferences.getLong("tokenExpiration", System.currentTimeMillis())

                    // check if access token is not expired
                    val authToken = if(tokenExpiration > System.currentTimeMillis()) {
                        preferences.getString("accessToken", "")
                    } else {
                        // no token or expired token
                        TokenUtils.refreshToken(activityReference.get() as Activity?)
                    }

                    // A null token from either branch ends the work with a 401 error, and no
                    // request is sent.
                    val token = authToken ?: return@async ErrorResponse(401)

                    val apiKey = preferences.getString("apiId", "")
                    val requestHandler = RequestHandler()
                    val response = requestHandler.handleRequest(url, "GET", token, null, apiKey, appVersion, deviceLang)

                    val body = response.body
                    if (response.responseCode == 200 && body != null) {
                        // Only the attributes object inside data is mapped into
                        // ActiveServiceDetail.
                        val json = JSONObject(body).getJSONObject("data").getJSONObject("attributes").toString()
                        val activeService = Gson().fromJson(json, ActiveServiceDetail::class.java)

                        ActiveServiceDetailResponse(response.responseCode, activeService)
                    } else {
                        // A body that is not valid JSON falls back to an error carrying only the
                        // response code.
                        try {
                            val json = JSONObject(response.body!!).toString()
                            val errorResponse = Gson().fromJson(json, ErrorResponse::class.java)

                            ErrorResponse(response.responseCode, errorResponse.errors)
                        }
                        catch (exc: JSONException) {
                            ErrorResponse(response.responseCode)
                        }
                    }
                } ?: return@async ErrorResponse(500)
            }.await()

            // The fragment is looked up after the await because the screen may have changed
            // meanwhile. The result is delivered only if ActiveServiceDetailFragment is still
            // shown, and is otherwise dropped.
            val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            if (asyncResult.code == 200) {
                if(fragment is ActiveServiceDetailFragment && asyncResult is ActiveServiceDetailResponse) {
                    fragment.setActiveServiceDetail(asyncResult.activeService)
                }
            } else {
                if(fragment is ActiveServiceDetailFragment && asyncResult is ErrorResponse) {
                    fragment.requestActiveServiceDetailFailed(asyncResult)
                }
            }
        }
    }
}
