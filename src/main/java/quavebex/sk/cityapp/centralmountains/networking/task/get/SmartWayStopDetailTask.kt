/*
 * Fetches the detail of one public-transport stop from the backend and turns the JSON reply into a
 * StopDetail holding its list of Line entries. The constructor reads what it needs from the
 * fragment: a weak reference to the activity, the app version and the language. getStopDetail runs
 * on the IO dispatcher. It reads the shared preferences, picks an access token, sends a GET
 * through RequestHandler and parses the reply. It returns null when the activity is gone, the
 * status is not 200, or the body is null.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.get

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Line
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.StopDetail
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

class SmartWayStopDetailTask(fragment: Fragment, private val stopId: Int, private val loginState: Boolean?) {

    /**
     * The cast throws ClassCastException if the host activity is not a MainActivity.
     * requireContext below throws if the fragment is detached, so the task must be built while the
     * fragment is attached.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val appVersion = Utils.getAppVersion(fragment.requireContext())
    private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

    suspend fun getStopDetail(): StopDetail? = coroutineScope {
        async(dispatcher) {
            val endpoint = "/v1/smartway/public-transport/stops/${stopId}"
            val activity = activityReference.get() ?: return@async null
            val pref = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE)
            // A missing expiry defaults to the current time, so the check below fails and a
            // logged-in user gets a token refresh instead of a stored token.
            val tokenExpiration = pref?.getLong("tokenExpiration", System.currentTimeMillis())
                ?: System.currentTimeMillis()

            // Only a logged-in user sends an access token
            val accessToken = if (loginState == true) {
                if (tokenExpiration > System.currentTimeMillis()) {
                    pref?.getString("accessToken", "")
                } else {
                    TokenUtils.refreshToken(activityReference.get())
                }
            } else {
                null
            }

            val apiId = pref?.getString("apiId", "")
            val taskResult = RequestHandler().handleRequest(
                endpoint,
                "GET",
                accessToken,
                null,
                apiId,
                appVersion,
                deviceLang
            )
            val jsonString = taskResult.body
            // A non-200 status or a null body returns null. The get* calls below throw
            // JSONException when a key is missing, and nothing here catches it, so it reaches the
            // caller through await.
            if (taskResult.responseCode == 200 && jsonString != null) {
                val jsonObj = JSONObject(jsonString)
                val dataObj = jsonObj.getJSONObject("data")
                val attributesObj = dataObj.getJSONObject("attributes")
                val id = dataObj.getInt("id")
                val name = attributesObj.getString("name")

                val linesArray = attributesObj.getJSONArray("lines")
                val lines = ArrayList<Line>()
                // For example, "lines": [{"name":"4","type":"bus"}] gives one Line("4", "bus"),
                // and an empty array gives a StopDetail with no lines.
                for (i in 0 until linesArray.length()) {
                    val item = linesArray.getJSONObject(i)
                    val lineTitle = item.getString("name")
                    val lineType = item.getString("type")
                    lines.add(Line(lineTitle, lineType))
                }

                return@async StopDetail(id, name, lines)
            }
            return@async null
        }.await()
    }
}
