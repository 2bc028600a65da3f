/*
 * Ends an active ride by sending a POST to that ride's end endpoint, then updates the screen with
 * the result. The network part runs on the IO dispatcher and always yields an ErrorResponse, even
 * on success. The code is 500 when the activity is gone, 401 when no token is available, and
 * otherwise the HTTP status, plus any parsed errors. After await, the fragment lookups and UI
 * calls run in the caller's coroutine context, not on IO. A 200 marks the ride as ended in
 * ActiveServiceDetailFragment. Any other code is passed to CheckDeviceFragment when that fragment
 * is shown.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.post

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.CheckDeviceFragment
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

class SmartWayDeviceLockTask(fragment: Fragment, private val activeServiceId: Int) {
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(fragment.activity as MainActivity)
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val appVersion = Utils.getAppVersion(fragment.requireContext())
    private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"


    suspend fun lockDevice() = coroutineScope {
        // The success code is also carried in an ErrorResponse
        val response: TaskResponse = async(dispatcher) {
            val endpoint = "/v1/smartway/device/rides/$activeServiceId/end"
            val activity = activityReference.get()
                ?: return@async ErrorResponse(500)
            val pref = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE)
            val tokenExpiration =
                pref?.getLong("tokenExpiration", System.currentTimeMillis())
                    ?: System.currentTimeMillis()

            // This call always needs a token, whatever the login state. An expired expiry, or one
            // missing and defaulted to now, triggers a refresh.
            val accessToken: String? = if (tokenExpiration > System.currentTimeMillis()) {
                pref?.getString("accessToken", "")
            } else {
                TokenUtils.refreshToken(activityReference.get())
            }

            // Only a null token stops the request. An empty string taken from the preferences
            // default is still sent.
            if (accessToken == null)
                return@async ErrorResponse(401)

            val apiId = pref?.getString("apiId", "")
            val taskResult = RequestHandler().handleRequest(
                endpoint,
                "POST",
                accessToken,
                null,
                apiId, appVersion, deviceLang
            )

            if (taskResult.responseCode == 200) {
                return@async ErrorResponse(taskResult.responseCode)
            }
            else {
                try {
                    // Running the body through JSONObject checks that it is JSON. A non-JSON body
                    // lands in the catch and keeps only the status code. For example, a 409 reply
                    // with an "errors" field becomes ErrorResponse(409, errors).
                    val errorBody = JSONObject(taskResult.body!!).toString()
                    val errorResponse = Gson().fromJson(errorBody, ErrorResponse::class.java)
                    return@async ErrorResponse(taskResult.responseCode, errorResponse.errors)
                } catch (e: JSONException) {
                    return@async ErrorResponse(taskResult.responseCode)
                }
            }
        }.await()

        // Each step here is null-safe. If the activity, the content fragment or the child fragment
        // is missing, the branches below do nothing.
        val contentFragment =
            activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        val checkDeviceFragment = contentFragment?.childFragmentManager?.findFragmentById(
            R.id.checkDeviceFrameLayout
        )

        if (response.code == 200) {
            // A successful end is shown only when the current content fragment is an
            // ActiveServiceDetailFragment. Otherwise nothing happens.
            if (contentFragment is ActiveServiceDetailFragment) {
                contentFragment.setActiveServiceDetailEnd()
            }
        } else if (checkDeviceFragment is CheckDeviceFragment && response is ErrorResponse) {
            checkDeviceFragment.requestLockDeviceFailed(response)
        }
    }
}
