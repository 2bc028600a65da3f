/*
 * Swaps the stored refresh token for a new access token and saves both tokens with an absolute
 * expiry time in the private preferences. On success, the new access token is returned. A response
 * that is not a 200 with a body instead clears stored credentials. It then pops the back stack of
 * the main activity to a named entry chosen by the fragment on screen, and returns null. A body
 * that fails to parse returns null without clearing or navigating.
 */
package quavebex.sk.cityapp.centralmountains.networking

import android.app.Activity
import android.content.Context

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment.ActiveServicesFragment

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

class TokenUtils {
    companion object {
        fun refreshToken(activity: Activity?): String? {
            // A null activity makes every preference call here a no-op. However, the request below
            // asserts non-null, so a null activity ends there with a NullPointerException.
            val sharedPreference = activity?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
            // If no refresh token is stored, the body ends with "refresh_token=" and an empty
            // value.
            val postData = "grant_type=refresh_token&refresh_token=${sharedPreference?.getString("refreshToken", "")}"

            // Creates the installation id once, before the request is sent; later calls keep the
            // existing value.
            if(sharedPreference?.getString("installationUuid", null) == null) {
                sharedPreference?.edit()?.putString("installationUuid", UUID.randomUUID().toString())?.apply()
            }

            val response = RequestHandler.handleRefreshTokenRequest(activity!!.applicationContext, postData)

            // Only status 200 with a non-null body counts as success; any other response falls
            // through to the clearing path.
            if(response.responseCode == 200 && response.body != null) {
                try {
                    val jsonObject = JSONObject(response.body)
                    val accessToken = jsonObject.getString("access_token")
                    val refreshToken = jsonObject.getString("refresh_token")
                    // The field is read as seconds and turned into milliseconds. For example, 3600
                    // becomes 3,600,000, so the stored expiry is the current time plus one hour.
                    val expiresIn = jsonObject.getLong("expires_in") * 1000
                    val currentTime = System.currentTimeMillis()
                    val expirationTime = currentTime + expiresIn

                    sharedPreference?.edit()
                        ?.putString("accessToken", accessToken)
                        ?.putString("refreshToken", refreshToken)
                        ?.putLong("tokenExpiration", expirationTime)
                        ?.apply()

                    return accessToken
                } catch (e: JSONException) {
                    return null
                }
            }

            // The refresh token and installation id are not among the removed keys, so they
            // survive a failed refresh.
            sharedPreference?.edit()
                ?.remove("accessToken")
                ?.remove("sipUsername")
                ?.remove("sipPassword")
                ?.remove("tokenExpiration")
                ?.remove("quavebexSmartWay")
                ?.apply()

            // If the activity is not a MainActivity, no navigation happens, but null is still
            // returned.
            val mainActivity = activity as? MainActivity
            val fragment = mainActivity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

            if(fragment is ActiveServicesFragment || fragment is ActiveServiceDetailFragment) {
                // With flags 0, the back stack is popped down to the named entry, which stays on
                // screen rather than being removed too.
                mainActivity?.supportFragmentManager?.popBackStack("mapFragment", 0)
            } else {
                mainActivity?.supportFragmentManager?.popBackStack("dashboardFragment", 0)
            }

            return null
        }
    }
}
