/*
 * Uploads one photo for an active ride to the device-media endpoint and reports failures back to
 * the check-device screen. sendDeviceMedia does the request work on the IO dispatcher: it reads
 * the access token from the activity's preferences, refreshes it when expired, decodes the photo
 * through getBitmap, shrinks it and posts it. The result is a TaskResponse on success or an
 * ErrorResponse otherwise, and only failures are passed on.
 */
package quavebex.sk.cityapp.centralmountains.networking.task.post

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.CheckDeviceFragment
import quavebex.sk.cityapp.centralmountains.util.BitmapUtils
import quavebex.sk.cityapp.centralmountains.util.Utils
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.networking.TokenUtils
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Construction throws if the fragment is detached or its activity is not a MainActivity, because
 * of the cast and requireContext.
 */
class SmartWayDeviceMediaTask(fragment: Fragment, private val activeServiceId: Int, private val photoPath: String) {

    private val activityReference: WeakReference<MainActivity> = WeakReference(fragment.activity as MainActivity)
    private val dispatcher = Dispatchers.IO
    private val appVersion = Utils.getAppVersion(fragment.requireContext())
    private val deviceLang = fragment.context?.getString(R.string.lang) ?: "en"

    /**
     * Suspends until the upload finishes, then continues on the caller's context, where the
     * fragment lookups below run.
     */
    suspend fun sendDeviceMedia() = coroutineScope {

        val result = async(dispatcher) {

            val endpoint = "/v1/smartway/device/rides/${activeServiceId}/media"

            // Every path inside the let block returns from async, so execution falls through only
            // when the activity has been collected.
            activityReference.get()?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                ?.let { sharedPref ->

                    var accessToken = sharedPref.getString("accessToken", "")

                    // Stored token has expired, fetch a new one
                    if (!(sharedPref.getLong("tokenExpiration", System.currentTimeMillis())
                            > System.currentTimeMillis())
                    ) {
                        // A missing expiry defaults to the current time, which fails the
                        // strictly-greater test, so an unknown expiry forces a refresh just like a
                        // past one.
                        accessToken = TokenUtils.refreshToken(
                            activityReference.get()
                        )
                    }

                    // The stored token defaults to an empty string, so null arises only from a
                    // refresh that produced no token; it is reported as 401 without contacting the
                    // server.
                    if (accessToken == null) return@async ErrorResponse(HttpURLConnection.HTTP_UNAUTHORIZED)

                    val apiId = sharedPref.getString("apiId", "")

                    val photo = getBitmap(photoPath)
                    val bitmapList = ArrayList<Bitmap>()
                    bitmapList.add(BitmapUtils.resizeBitmap(photo, 1024))
                    // The full-size decode is not used after resizing and is released before the
                    // upload, unless resizing handed back the same bitmap (a long side of 1024).
                    if (bitmapList[0] !== photo) photo.recycle()

                    val response = RequestHandler().handleMediaRequest(
                        endpoint,
                        "POST",
                        accessToken,
                        apiId,
                        appVersion,
                        deviceLang,
                        bitmapList
                    )

                    // Success carries only the status code; the body is not read.
                    if (response.responseCode == HttpURLConnection.HTTP_OK) {
                        return@async TaskResponse(response.responseCode)
                    }

                    return@async try {
                        // Parsing into a JSONObject first makes a body that is not a JSON object
                        // raise JSONException, which falls back to a code-only error; otherwise
                        // Gson pulls the errors field from the same text.
                        val responseObject = JSONObject(response.body!!)
                        val prettyJson = responseObject.toString()
                        val json = Gson().fromJson(prettyJson, ErrorResponse::class.java)

                        ErrorResponse(response.responseCode, json.errors)

                    } catch (e: JSONException) {
                        ErrorResponse(response.responseCode)
                    }
                }
            return@async ErrorResponse(HttpURLConnection.HTTP_INTERNAL_ERROR)
        }.await()

        when (result.code) {
            HttpURLConnection.HTTP_OK -> { }
            else -> {
                // Failures go to the child fragment in the check-device frame of whatever fragment
                // fills the content layout; if either is missing or of another type, the failure
                // is dropped.
                val topMostFrag = activityReference.get()?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                val checkDeviceFragment = topMostFrag?.childFragmentManager?.findFragmentById(R.id.checkDeviceFrameLayout)
                if (checkDeviceFragment is CheckDeviceFragment && result is ErrorResponse) {
                    checkDeviceFragment.requestDeviceMediaFailed(result)
                }
            }
        }
    }

    /**
     * Decodes the file at path into a full-size bitmap through the activity's content resolver,
     * using MediaStore below API 29 and ImageDecoder from API 29 on.
     */
    private fun getBitmap(path: String): Bitmap {

        val file = File(path)
        val bitmap: Bitmap

        if (Build.VERSION.SDK_INT < 29) {
            @Suppress("DEPRECATION")
            bitmap =
                MediaStore.Images.Media.getBitmap(activityReference.get()?.contentResolver, Uri.fromFile(file))
        } else {
            val source = ImageDecoder.createSource(activityReference.get()!!.contentResolver, Uri.fromFile(file))
            bitmap = ImageDecoder.decodeBitmap(source)
        }

        return bitmap
    }
}
