package quavebex.sk.cityapp.centralmountains.data

import android.content.Context
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONException
import org.json.JSONObject

/**
 * The logged-in user's access token. One instance serves the whole app, so callers asking while a
 * refresh runs all wait for that same refresh.
 */
class Token private constructor() {

    private var refreshing: Deferred<String?>? = null

    /**
     * Gives the stored access token while tokenExpiration (absolute ms) lies ahead. Otherwise the
     * refresh grant is sent, as in TokenUtils.refreshToken, and the new tokens are stored. Null when
     * nobody is logged in or the refresh fails.
     */
    fun getAccessTokenAsync(context: Context): Deferred<String?> {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val accessToken = preferences.getString("accessToken", null)
            ?: return CompletableDeferred(null)
        if (preferences.getLong("tokenExpiration", 0) > System.currentTimeMillis()) {
            return CompletableDeferred(accessToken)
        }
        synchronized(this) {
            refreshing?.takeIf { it.isActive }?.let { return it }
            val appContext = context.applicationContext
            return CoroutineScope(Dispatchers.IO).async { refresh(appContext) }
                .also { refreshing = it }
        }
    }

    private fun refresh(context: Context): String? {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val refreshToken = preferences.getString("refreshToken", null) ?: return null
        val response = try {
            RequestHandler.handleRefreshTokenRequest(
                context,
                "grant_type=refresh_token&refresh_token=${URLEncoder.encode(refreshToken, "UTF-8")}"
            )
        } catch (e: IOException) {
            // Offline or unreachable: the stored session is kept for a later try.
            return null
        }

        if (response.responseCode == 200 && response.body != null) {
            return try {
                val jsonObject = JSONObject(response.body)
                val accessToken = jsonObject.getString("access_token")
                val expirationTime = System.currentTimeMillis() + jsonObject.getLong("expires_in") * 1000
                preferences.edit()
                    .putString("accessToken", accessToken)
                    .putString("refreshToken", jsonObject.getString("refresh_token"))
                    .putLong("tokenExpiration", expirationTime)
                    .apply()
                accessToken
            } catch (e: JSONException) {
                null
            }
        }

        // The server refused the refresh token, so the session is over: it is cleared as
        // TokenUtils.refreshToken clears it.
        if (response.responseCode in 400..499) {
            preferences.edit()
                .remove("accessToken")
                .remove("sipUsername")
                .remove("sipPassword")
                .remove("tokenExpiration")
                .remove("quavebexSmartWay")
                .apply()
        }
        return null
    }

    companion object {
        @Volatile
        private var INSTANCE: Token? = null

        fun getInstance(): Token {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) INSTANCE = Token()
                }
            }
            return INSTANCE!!
        }
    }
}
