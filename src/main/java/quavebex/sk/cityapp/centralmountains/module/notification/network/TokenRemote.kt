/*
 * Uploads a notification token by POSTing it as JSON to the register path on the server base URL
 * stored in preferences. The request goes through RequestHandler in its token-requiring mode, and
 * the raw response is returned unchanged.
 */
package quavebex.sk.cityapp.centralmountains.module.notification.network

import android.content.Context
import android.content.SharedPreferences

import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.notification.api.TokenApi

import org.json.JSONObject

class TokenRemote : TokenApi {
    override suspend fun uploadToken(context: Context, token: String): RequestResponse {
        val sharedPreferences: SharedPreferences? =
            context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // If serverUrl is not stored, the built-in default base is used, and the register path is
        // appended in either case.
        val serverURL = sharedPreferences?.getString("serverUrl", "https://server.example")+"/api/device/notification/register"

        // The body has a single field, for example {"token":"abc"}.
        val jsonObject  = JSONObject()
        jsonObject.put("token", token)

        return RequestHandler.handleRequestV3(context, serverURL, RequestHandler.TOKEN_REQUIRE_USE, "POST", jsonObject.toString())
    }
}
