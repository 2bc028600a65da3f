/*
 * Builds the endpoint URLs for the account operations and hands each HTTP call to RequestHandler,
 * returning the raw RequestResponse for the caller to parse. Every method reads the server base
 * URL from the "preferences" SharedPreferences and falls back to a default when "serverUrl" is
 * unset, so changing that stored value redirects all of these calls. Each request uses
 * TOKEN_REQUIRE_USE. JSON bodies are sent as strings, while the avatar upload goes through the
 * media handler with the file URI.
 */
package quavebex.sk.cityapp.centralmountains.module.account.network

import android.content.Context

import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.account.api.AccountApi

import org.json.JSONObject

class AccountRemote : AccountApi {

    /**
     * GET with no body; the response is passed back unparsed.
     */
    override suspend fun account(context: Context): RequestResponse {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl = preferences?.getString(
            "serverUrl",
            "https://backend.example"
        )

        val url = "$serverUrl/api/account"
        return RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_REQUIRE_USE, "GET", null)
    }

    override suspend fun updateNickname(context: Context, nickname: String?): RequestResponse {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl = preferences?.getString(
            "serverUrl",
            "https://backend.example"
        )

        val url = "$serverUrl/api/account/profile"

        val body = JSONObject()
        // An empty nickname is sent as JSON null, so "" produces {"nickname":null}. A null
        // nickname takes the else branch, where JSONObject.put with a null value removes the key
        // and leaves the body as {}.
        if(nickname == "") {
            body.put("nickname", JSONObject.NULL)
        } else {
            body.put("nickname", nickname)
        }

        return RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_REQUIRE_USE, "PUT", body.toString())
    }

    override suspend fun updateAvatar(context: Context, fileUri: String?): RequestResponse {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl = preferences?.getString(
            "serverUrl",
            "https://backend.example"
        )

        val url = "$serverUrl/api/account/profile/avatar"

        val body = JSONObject()
        body.put("avatar", fileUri ?: "")

        // The media handler gets the URI string itself, and a null URI becomes an empty string.
        return RequestHandler.handleMediaRequestV2(context, url, RequestHandler.TOKEN_REQUIRE_USE, "POST", fileUri ?: "")
    }

    override suspend fun deleteAvatar(context: Context): RequestResponse {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl = preferences?.getString(
            "serverUrl",
            "https://backend.example"
        )

        val url = "$serverUrl/api/account/profile/avatar"
        return RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_REQUIRE_USE, "DELETE", null)
    }

    override suspend fun changePassword(context: Context, phone: String?, token: String?, newPassword: String?): RequestResponse {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl = preferences?.getString(
            "serverUrl",
            "https://backend.example"
        )

        val url = "$serverUrl/api/account/password/change"

        val body = JSONObject()
        // JSONObject.put drops any key whose value is null, so missing arguments are left out of
        // the body rather than sent as null.
        body.put("phone", phone)
        body.put("token", token)
        body.put("password", newPassword)

        return RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_REQUIRE_USE, "POST", body.toString())
    }
}
