/*
 * Fetches the catalogue of purchasable public transport tickets and delivers it to the buy-ticket
 * tab of the public transport screen. The request is sent whether or not the user is signed in,
 * and a token is attached only when loginState is true. The work runs in two stages. An
 * IO-dispatched async block refreshes the token if needed, performs the GET and maps the reply to
 * a TaskResponse, and the awaited result is then handed to the fragments. Handled failures become
 * ErrorResponse codes: 401 for a failed refresh, 500 when the activity is gone, otherwise the HTTP
 * code.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.get

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.SmartWayTicketsResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Tickets
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.BuyTicketFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PublicTransportFragment
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * loginState only decides whether a token is attached; false or null still sends the request
 * without one.
 */
class SmartWayPublicTransportTicketsTask(fragment: Fragment, val loginState: Boolean?) {

    /**
     * This is a weak reference, so each get() may be null later. The cast requires the fragment to
     * be attached to a MainActivity when the task is built.
     */
    private val activityReference: WeakReference<MainActivity> = fragment.activity.run {
        WeakReference(this as MainActivity)
    }
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    val appVersion = Utils.getAppVersion(fragment.requireContext())
    val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

    suspend fun getTickets() = coroutineScope {

        val response: Deferred<TaskResponse> = async(dispatcher) {
            val sharedPreferences =
                activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
            var requestResponse: RequestResponse?
            var accessToken: String? = null

            if (sharedPreferences != null) {
                // A missing expiry defaults to now, so a signed-in user with no stored expiry goes
                // through a refresh.
                val tokenExpiration =
                    sharedPreferences.getLong("tokenExpiration", System.currentTimeMillis())
                var taskResponse: TaskResponse

                if (loginState == true) {
                    if (System.currentTimeMillis() < tokenExpiration) {
                        accessToken = sharedPreferences.getString("accessToken", "")
                    } else {
                        accessToken = TokenUtils.refreshToken(activityReference.get())
                        // A failed refresh for a signed-in user ends with 401 instead of falling
                        // back to an anonymous request.
                        if (accessToken == null) {
                            taskResponse = ErrorResponse(401)
                            return@async taskResponse
                        }
                    }
                }

                val apiId = sharedPreferences.getString("apiId", "")
                val requestHandler = RequestHandler()

                requestResponse = requestHandler.handleRequest(
                    "/v1/smartway/public-transport/tickets",
                    "GET",
                    accessToken,
                    null,
                    apiId,
                    appVersion,
                    deviceLang
                )

                // Success requires exactly 200 and a body; only then is a SmartWayTicketsResponse
                // built.
                if (requestResponse.responseCode == 200 && requestResponse.body != null) {
                    try {
                        // The tickets live under "data" and are re-serialised for Gson to map into
                        // Tickets.
                        val data = JSONObject(requestResponse.body!!).getJSONObject("data")
                        val responseData = data.toString()
                        val tickets = Gson().fromJson(responseData, Tickets::class.java)
                        taskResponse = SmartWayTicketsResponse(
                            requestResponse.responseCode,
                            tickets
                        )
                    } catch (exception: JSONException) {
                        taskResponse = ErrorResponse(requestResponse.responseCode)
                    }
                } else {
                    try {
                        // The error body is read only for its errors list, which is combined with
                        // the actual HTTP code.
                        val responseData = JSONObject(requestResponse.body!!).toString()
                        val errorResponse = Gson().fromJson(responseData, ErrorResponse::class.java)
                        taskResponse = ErrorResponse(requestResponse.responseCode, errorResponse.errors)
                    } catch (exception: JSONException) {
                        taskResponse = ErrorResponse(requestResponse.responseCode)
                    }
                }

                return@async taskResponse

            } else {
                return@async ErrorResponse(500)
            }
        }
        // Awaiting resumes in the caller's context, where the fragment lookups below run.
        val responseData: TaskResponse = response.await()

        val mainFragment =
            activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        // The buy-ticket tab is the child tagged "f1" of the fragment in contentLayout.
        val subFragment = mainFragment?.childFragmentManager?.findFragmentByTag("f1")

        val res = responseData.code
        // This range is wider than the 200 check above. For example, 204 builds
        // ErrorResponse(204), enters this branch and fails the SmartWayTicketsResponse check, so
        // neither fragment method is called.
        if (res in 200..299) {
            if (mainFragment is PublicTransportFragment
                && subFragment is BuyTicketFragment
                && responseData is SmartWayTicketsResponse
            ) {
                mainFragment.hideProgressBar()
                subFragment.setTickets(responseData.tickets);
            }
        } else {
            // Failure is reported only when both fragments are present, and the ErrorResponse is
            // passed on with its code and errors.
            if (mainFragment is PublicTransportFragment && subFragment is BuyTicketFragment && responseData is ErrorResponse) {
                subFragment.requestTicketsFailed(responseData)
            }
        }
    }
}
