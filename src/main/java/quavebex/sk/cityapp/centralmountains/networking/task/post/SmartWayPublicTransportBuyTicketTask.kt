/*
 * Places a public-transport ticket order for one ticket id and quantity, then updates the ticket
 * screens with the result. buyTicket reads login data from the activity's shared preferences on
 * the IO dispatcher. It uses the stored access token, or refreshes it if it has expired, and POSTs
 * the JSON built by createRequestJson. The result is a TaskResponse on success or an ErrorResponse
 * carrying the code and any parsed errors. After the await, control returns to the caller's
 * context, which looks up the fragment in contentLayout and its child fragment with the given tag.
 * Success switches the PublicTransportFragment to item 2, and failure is passed to the
 * BuyTicketFragment.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.post

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.BuyTicketFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PublicTransportFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PurchasedTicketFragment
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SmartWayPublicTransportBuyTicketTask(fragment: Fragment, private val id: Long, private val quantity: Int, private val source: String?, val loginState: Boolean?, private val tag: String) {
    /**
     * The activity is held weakly so a pending request does not keep it alive. The fragment must
     * be attached to a MainActivity when the task is built, or this cast throws.
     */
    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val appVersion = Utils.getAppVersion(fragment.requireContext())
    /**
     * Falls back to "en" when the fragment has no context.
     */
    private val deviceLang = fragment.context?.getString(R.string.lang)?:"en"

    suspend fun buyTicket() {
        coroutineScope {
            val response = async(dispatcher) {
                // If the activity is gone, the request is not sent and the result is a 500
                // ErrorResponse.
                val sharedPrefs = activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                    ?: return@async ErrorResponse(500)
                // The default is the current time. When no expiration is stored, the check below
                // finds it not greater than the time of that check, so the token is refreshed.
                val tokenExpiration = sharedPrefs.getLong("tokenExpiration", System.currentTimeMillis())
                // A caller that is not logged in gets 401 before any network call.
                if (loginState != true) {
                    return@async ErrorResponse(401)
                }
                val accessToken = if (tokenExpiration > System.currentTimeMillis()) {
                    sharedPrefs.getString("accessToken", "")
                } else {
                    // A failed refresh ends the task with 401.
                    TokenUtils.refreshToken(activityReference.get())
                        ?: return@async ErrorResponse(401)
                }
                // This local id shadows only inside this block. createRequestJson still reads the
                // ticket id property.
                val id = sharedPrefs.getString("apiId", "")

                val body = createRequestJson()
                val response =
                    RequestHandler().handleRequest("/v1/smartway/public-transport/order", "POST", accessToken, body, id, appVersion, deviceLang)
                // A 200 with no body is handled as an error.
                if (response.responseCode == 200 && response.body != null) {
                    TaskResponse(response.responseCode)
                } else {
                    val responseObject = try {
                        // Re-serializing through JSONObject rejects non-JSON bodies. Those fall
                        // back to an ErrorResponse with only the status code.
                        val gsonString = JSONObject(response.body!!).toString()
                        Gson().fromJson(gsonString, ErrorResponse::class.java)
                    } catch (e: JSONException) {
                        return@async ErrorResponse(response.responseCode)
                    }
                    ErrorResponse(
                        response.responseCode,
                        responseObject.errors
                    )
                }
            }.await()
            val activity = activityReference.get()
            val purchaseTicketFragment = activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
            val buyTicketFragment = purchaseTicketFragment
                ?.childFragmentManager
                ?.findFragmentByTag(tag)
            if (response.code == 200) {
                // If the user has left the public-transport screen, nothing is updated.
                if (purchaseTicketFragment is PublicTransportFragment) {
                    purchaseTicketFragment.setItem(2, true)
                    if (buyTicketFragment is PurchasedTicketFragment) {
                        purchaseTicketFragment.refreshData()
                    }
                }
            } else {
                // The error reaches the UI only if the tagged child is still a BuyTicketFragment.
                if (buyTicketFragment is BuyTicketFragment && response is ErrorResponse) {
                    buyTicketFragment.requestBuyTicketFailed(response)
                }
            }
        }
    }

    /**
     * With source "app", id 5 and quantity 2 this yields
     * {"source":"app","tickets":[{"id":5,"quantity":2}]}. A null source omits that key.
     */
    private fun createRequestJson(): JSONObject{
        val sourceBody = JSONObject()
        source?.let { sourceBody.put("source", it) }
        val ticketsBody = JSONObject()
        ticketsBody.put("id", id)
        ticketsBody.put("quantity", quantity)
        val tickets = JSONArray()
        tickets.put(ticketsBody)
        sourceBody.put("tickets", tickets)
        return sourceBody
    }
}
