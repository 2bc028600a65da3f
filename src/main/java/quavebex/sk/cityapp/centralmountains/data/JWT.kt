package quavebex.sk.cityapp.centralmountains.data

import android.content.Context
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * The app's own bearer token, used by RequestHandler while nobody is logged in.
 */
object JWT {
    private var token: String? = null
    private var tokenExpiration: Long = 0
    private var serverUrl: String? = null

    /**
     * Fetched with the client-credentials grant from the token endpoint of the stored server
     * (through handleRefreshTokenRequest, never handleRequestV3, which asks for this token itself),
     * then kept until it expires or the server changes. Null when it cannot be had.
     */
    @Synchronized
    fun getJWTToken(context: Context): String? {
        val currentServerUrl = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
            .getString("serverUrl", null)
        if (token != null && serverUrl == currentServerUrl && tokenExpiration > System.currentTimeMillis()) {
            return token
        }

        val response = try {
            RequestHandler.handleRefreshTokenRequest(context, "grant_type=client_credentials")
        } catch (e: IOException) {
            return null
        }
        if (response.responseCode != 200 || response.body == null) return null

        return try {
            val jsonObject = JSONObject(response.body)
            token = jsonObject.getString("access_token")
            tokenExpiration = System.currentTimeMillis() + jsonObject.getLong("expires_in") * 1000
            serverUrl = currentServerUrl
            token
        } catch (e: JSONException) {
            null
        }
    }
}
