/*
 * Wraps the AccountRemote calls and turns each raw RequestResponse into a typed result that holds
 * either data or an Error. Each method calls the remote, accepts only status 200 with a non-null
 * body, parses the JSON and reads its "data" object, and otherwise returns an Error carrying the
 * response code. A JSONException from a malformed body is swallowed, so the method falls through
 * to the error result; for example, a 200 with invalid JSON yields Error(200).
 */
package quavebex.sk.cityapp.centralmountains.module.account.repository

import android.content.Context

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.account.model.AccountV2
import quavebex.sk.cityapp.centralmountains.module.account.network.AccountRemote
import quavebex.sk.cityapp.centralmountains.module.account.response.AccountResponse
import quavebex.sk.cityapp.centralmountains.module.account.response.PasswordResponse
import quavebex.sk.cityapp.centralmountains.module.account.response.ProfileResponse

import org.json.JSONException
import org.json.JSONObject

class AccountRepository {
    private val accountApi = AccountRemote()

    suspend fun getAccount(context: Context): AccountResponse {
        val requestResponse = accountApi.account(context)
        try {
            if (requestResponse.responseCode == 200 && requestResponse.body != null) {
                val jsonObject = JSONObject(requestResponse.body)
                return AccountResponse(AccountV2.createFromJson(jsonObject.optJSONObject("data")), null)
            }
        } catch(_: JSONException) { }
        // Reached for any non-200 code, a null body or a parse failure, with the status code
        // passed through unchanged.
        return AccountResponse(null, Error(requestResponse.responseCode))
    }

    suspend fun updateAvatar(context: Context, fileUri: String?): ProfileResponse {
        val requestResponse = accountApi.updateAvatar(context, fileUri)
        try {
            if (requestResponse.responseCode == 200 && requestResponse.body != null) {
                val jsonObject = JSONObject(requestResponse.body)
                // If "data" is absent, the safe call leaves both values null. A missing key gives
                // optString's default "", which is kept as "" rather than mapped to null.
                var nickname = jsonObject.optJSONObject("data")?.optString("nickname")
                var avatar = jsonObject.optJSONObject("data")?.optString("avatar")
                // optString turns a JSON null into the text "null"
                if(nickname == "null") nickname = null
                if(avatar == "null") avatar = null
                return ProfileResponse(nickname, avatar, null)
            }
        } catch(_:JSONException) { }
        return ProfileResponse(null, null, Error(requestResponse.responseCode))
    }

    suspend fun deleteAvatar(context: Context): ProfileResponse {
        val requestResponse = accountApi.deleteAvatar(context)
        try {
            if (requestResponse.responseCode == 200 && requestResponse.body != null) {
                val jsonObject = JSONObject(requestResponse.body)
                var nickname = jsonObject.optJSONObject("data")?.optString("nickname")
                var avatar = jsonObject.optJSONObject("data")?.optString("avatar")
                // optString turns a JSON null into the text "null"
                if(nickname == "null") nickname = null
                if(avatar == "null") avatar = null
                return ProfileResponse(nickname, avatar, null)
            }
        } catch(_: JSONException) { }
        return ProfileResponse(null, null, Error(requestResponse.responseCode))
    }

    suspend fun updateNickname(context: Context, nickname: String?): ProfileResponse {
        val requestResponse = accountApi.updateNickname(context, nickname)
        try {
            if (requestResponse.responseCode == 200 && requestResponse.body != null) {
                val jsonObject = JSONObject(requestResponse.body)
                // These locals shadow the nickname parameter, so the result carries the nickname
                // the server returns, not the one that was sent.
                var nickname = jsonObject.optJSONObject("data")?.optString("nickname")
                var avatar = jsonObject.optJSONObject("data")?.optString("avatar")
                // optString turns a JSON null into the text "null"
                if(nickname == "null") nickname = null
                if(avatar == "null") avatar = null
                return ProfileResponse(nickname, avatar, null)
            }
        } catch(_: JSONException) { }
        return ProfileResponse(null, null, Error(requestResponse.responseCode))
    }

    suspend fun changePassword(context: Context, phone: String?, token: String?, newPassword: String?): PasswordResponse {
        val requestResponse = accountApi.changePassword(context, phone, token, newPassword)
        try {
            if (requestResponse.responseCode == 200 && requestResponse.body != null) {
                val jsonObject = JSONObject(requestResponse.body)
                // A missing key yields "" and a JSON null yields "null". Unlike the profile
                // methods, neither value is mapped to null here.
                val password = jsonObject.optJSONObject("data")?.optString("password")
                return PasswordResponse(password, null)
            }
        } catch(_: JSONException) { }
        return PasswordResponse(null, Error(requestResponse.responseCode))
    }
}
