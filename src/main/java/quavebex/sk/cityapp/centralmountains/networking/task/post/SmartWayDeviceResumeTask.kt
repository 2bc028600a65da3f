/*
 * Asks the backend to resume a paused SmartWay ride and passes the result to the active-service
 * detail screen if that screen is still showing. The request runs on the IO dispatcher: it reads
 * the stored token, refreshing it when it has expired, sends the POST and turns the reply into an
 * ErrorResponse. That result's code then decides which fragment callback runs, back in the
 * caller's coroutine context. Nothing is returned to the caller; results reach the UI only through
 * the fragment.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.post

import android.content.Context
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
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

class SmartWayDeviceResumeTask(mFragment: Fragment, private val activeServiceId: Int) {
    /**
     * Only a weak reference is kept, so a pending request does not keep the activity alive; the
     * cast throws at construction if the fragment is not hosted by MainActivity.
     */
    private val activityReference: WeakReference<MainActivity> =
        WeakReference(mFragment.activity as MainActivity)
    private val dispatcher = Dispatchers.IO
    /**
     * Version and language are read up front because requireContext throws once the fragment is
     * detached, and the background block never touches the fragment.
     */
    private val appVersion = Utils.getAppVersion(mFragment.requireContext())
    private val deviceLang = mFragment.context?.getString(R.string.lang) ?: "en"

    /**
     * coroutineScope suspends the caller until the async request and the UI dispatch below have
     * both finished.
     */
    suspend fun resumeDevice() = coroutineScope {
        val taskResponse = async(dispatcher) {
            val url = "/v1/smartway/device/rides/$activeServiceId/resume"

            // If the activity has been collected, the request is skipped and a 500 result is
            // produced instead.
            val sharedPref = activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                ?: return@async ErrorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR)
            // When no expiry is stored, the default equals the current time, so the strict
            // comparison below fails and a refresh is attempted.
            val tokenExpiration = sharedPref.getLong("tokenExpiration", System.currentTimeMillis())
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

            // A successful resume carries no payload; an ErrorResponse holding only the 200 code
            // serves as the success value.
            if (response.responseCode == HttpURLConnection.HTTP_OK) {
                ErrorResponse(
                    code = response.responseCode
                )
            } else {
                try {
                    // The error body is parsed once by JSONObject to catch malformed JSON, then
                    // mapped by Gson to pick out its errors list.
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
                    // Non-JSON error bodies still yield the HTTP code, just without details.
                    ErrorResponse(
                        code = response.responseCode
                    )
                }
            }
        }

        val response = taskResponse.await()
        // The fragment is looked up after the request, so if the user has left the detail screen
        // neither callback runs.
        val fragment = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
        if (response.code == HttpURLConnection.HTTP_OK) {
            if (fragment is ActiveServiceDetailFragment) {
                fragment.setResumeActiveService()
            }
        } else {
            if (fragment is ActiveServiceDetailFragment && response is ErrorResponse) {
                fragment.requestResumeActiveServiceFailed(response)
            }
        }
    }
}
