/*
 * Fetches the signed-in user's available public-service orders as active tickets and delivers them
 * to the purchased-ticket tab of the public transport screen. One suspend call works in two
 * stages. An IO-dispatched async block reads credentials from the "preferences" store, refreshes
 * an expired access token, performs the GET and turns the reply into a TaskResponse. After
 * awaiting it, the caller's context looks up the fragments and hands over the result. Handled
 * failures become ErrorResponse codes: 401 for no session or a failed refresh, 500 when the
 * activity is gone, otherwise the HTTP code.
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
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.ActiveTickets
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.SmartWayActiveTicketsResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PublicTransportFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PurchasedTicketFragment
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
 * The fragment is only read during construction. loginState must be exactly true for a request to
 * be made; false or null yields 401 with no network call.
 */
class SmartWayPublicTransportActiveTicketsTask(fragment: Fragment, val loginState: Boolean?) {

    /**
     * The activity is held weakly so the task can outlive the screen, and every later get() may
     * return null. The cast needs the fragment attached to a MainActivity at construction, or it
     * throws.
     */
    private val activityReference: WeakReference<MainActivity> = fragment.activity.run {
        WeakReference(this as MainActivity)
    }
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    val appVersion = Utils.getAppVersion(fragment.requireContext())
    /**
     * Falls back to "en" when the fragment has no context.
     */
    val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

    /**
     * Because this uses coroutineScope, the caller stays suspended until both the network stage
     * and the UI delivery have finished.
     */
    suspend fun getActiveTickets() = coroutineScope {

        val response: Deferred<TaskResponse> = async(dispatcher) {
            val sharedPreferences =
                activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
            var requestResponse: RequestResponse?

            if (sharedPreferences != null) {
                // A missing expiry defaults to the current time, so the later comparison is false
                // and a refresh is forced.
                val tokenExpiration =
                    sharedPreferences.getLong("tokenExpiration", System.currentTimeMillis())
                var accessToken: String?
                var taskResponse: TaskResponse

                if (loginState == true) {
                    if (System.currentTimeMillis() < tokenExpiration) {
                        accessToken = sharedPreferences.getString("accessToken", "")
                    } else {
                        // A null token means the refresh failed, and the UI receives 401 without
                        // any request being sent.
                        accessToken = TokenUtils.refreshToken(activityReference.get())
                        if (accessToken == null) {
                            taskResponse = ErrorResponse(401)
                            return@async taskResponse
                        }
                    }

                    val apiId = sharedPreferences.getString("apiId", "")
                    val requestHandler = RequestHandler()

                    requestResponse = requestHandler.handleRequest(
                        "/v1/smartway/public-services/orders/available",
                        "GET",
                        accessToken,
                        null,
                        apiId,
                        appVersion,
                        deviceLang
                    )

                    // Only exactly 200 with a non-null body counts as success.
                    if (requestResponse.responseCode == 200 && requestResponse.body != null) {
                        try {
                            // The payload sits under "data" and is re-serialised so Gson can map
                            // it to ActiveTickets.
                            val data = JSONObject(requestResponse.body!!).getJSONObject("data")
                            val responseData = data.toString()
                            val activeTickets = Gson().fromJson(responseData, ActiveTickets::class.java)
                            taskResponse = SmartWayActiveTicketsResponse(
                                requestResponse.responseCode,
                                activeTickets
                            )
                        } catch (exception: Exception) {
                            // Catching Exception covers both a missing "data" object and Gson
                            // mapping errors, and both yield a bare ErrorResponse carrying 200.
                            taskResponse = ErrorResponse(requestResponse.responseCode)
                        }
                    } else {
                        try {
                            val responseData = JSONObject(requestResponse.body!!).toString()
                            val errorResponse = Gson().fromJson(responseData, ErrorResponse::class.java)
                            // The error body is parsed only to take its errors list, which is
                            // paired with the real HTTP code.
                            taskResponse = ErrorResponse(requestResponse.responseCode, errorResponse.errors)
                        } catch (exception: JSONException) {
                            taskResponse = ErrorResponse(requestResponse.responseCode)
                        }
                    }

                    return@async taskResponse
                } else {
                    return@async ErrorResponse(401)
                }
            } else {
                return@async ErrorResponse(500)
            }
        }
        // await resumes in the caller's context, so the fragment calls below do not run on the IO
        // dispatcher.
        val responseData: TaskResponse = response.await()

        val mainFragment =
            activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        // The purchased-ticket tab is found as the child tagged "f2" of the fragment in
        // contentLayout.
        val subFragment = mainFragment?.childFragmentManager?.findFragmentByTag("f2")

        if (responseData.code == 200) {
            // If the screen has changed or either fragment is absent, the result is dropped
            // without notice.
            if (mainFragment is PublicTransportFragment
                && subFragment is PurchasedTicketFragment
                && responseData is SmartWayActiveTicketsResponse
            ) {
                mainFragment.hideProgressBar()
                subFragment.setActiveTickets(responseData)
            }
        } else {
            if (mainFragment is PublicTransportFragment
                && subFragment is PurchasedTicketFragment
                && responseData is ErrorResponse) {

                // On failure only the child fragment is notified, and it receives the code and any
                // parsed errors.
                subFragment.requestActiveTicketsFailed(responseData)
            }
        }
    }
}
