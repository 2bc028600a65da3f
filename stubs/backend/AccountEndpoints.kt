// The account endpoints of the replacement backend (the account tab: module/account/network/AccountRemote.kt):
// the signed-in user's account, profile, avatar and password, computed from Backend.accounts; an uploaded avatar is
// kept in Backend.avatars.
package backend

import backend.Backend.Companion.error
import backend.Backend.Companion.ok
import org.json.JSONObject
import java.util.UUID

/** Nicknames shorter than this are refused with 422 (the app's dialog: "The nickname is too short."). */
const val NICKNAME_MIN_LENGTH = 3

internal fun Backend.account(request: Backend.Request): Backend.Response? {
    val route = "${request.method} ${request.path}"
    if (route !in listOf("GET /api/account", "PUT /api/account/profile", "POST /api/account/profile/avatar",
            "DELETE /api/account/profile/avatar", "POST /api/account/password/change")) return null
    // the password reset sends the app's token and a reset token instead of the user's (RegistrationEndpoints.kt)
    if (route.endsWith("change") && request.json().optString("token") != request.headers["authorization"]?.removePrefix("Bearer ")) return null
    // a token this backend issued but whose session it ended since (a password change) is told apart from an
    // unknown or expired one
    if (request.headers["authorization"]?.removePrefix("Bearer ") in endedTokens) return error(424, "Session ended")
    return withAccount(request) { account ->
        when (route) {
            "GET /api/account" -> ok(JSONObject().put("data", accountJson(account)))
            "PUT /api/account/profile" -> {
                val nickname = request.json().opt("nickname").takeUnless { it == JSONObject.NULL } as String?
                if (nickname != null && nickname.trim().length < NICKNAME_MIN_LENGTH) {
                    error(422, "The nickname must be at least $NICKNAME_MIN_LENGTH characters long")
                } else {
                    val profile = account.data.optJSONObject("profile") ?: JSONObject().also { account.data.put("profile", it) }
                    profile.put("nickname", nickname ?: JSONObject.NULL)
                    if (!profile.has("avatar")) profile.put("avatar", JSONObject.NULL)
                    ok(JSONObject().put("data", profile))
                }
            }
            "POST /api/account/profile/avatar", "DELETE /api/account/profile/avatar" -> {
                val profile = account.data.optJSONObject("profile") ?: JSONObject().also { account.data.put("profile", it) }
                if (!profile.has("nickname")) profile.put("nickname", JSONObject.NULL)
                if (request.method == "DELETE") ok(JSONObject().put("data", profile.put("avatar", JSONObject.NULL)))
                // the image is the multipart body's part "avatar"; each upload gets an address of its own, which the
                // media host serves it at (WebEndpoints.kt)
                else if (!Regex("name=\"avatar\"[^\r]*\r\nContent-Type: image/").containsMatchIn(request.body))
                    error(422, "The avatar is missing")
                else {
                    val raw = String(request.bytes, Charsets.ISO_8859_1)
                    val path = "/avatars/${account.id}-${UUID.randomUUID()}.jpg"
                    avatars[account.id] = path to request.bytes.copyOfRange(raw.indexOf("\r\n\r\n", raw.indexOf("name=\"avatar\"")) + 4, raw.lastIndexOf("\r\n--"))
                    ok(JSONObject().put("data", profile.put("avatar", "https://media.example$path")))
                }
            }
            else -> changePassword(account, request.json(), request.headers["authorization"]!!.removePrefix("Bearer "))
        }
    }
}

/** The account as GET /api/account gives it: the stored fields but the login and password. */
private fun accountJson(account: Backend.Account): JSONObject =
    JSONObject(account.data.toString()).apply { remove("login"); remove("password") }

/**
 * The body's token must be the caller's own access token and its phone the account's; the new password is stored,
 * and every session of the account ends, so the app must sign in again with the new password.
 */
private fun Backend.changePassword(account: Backend.Account, body: JSONObject, bearer: String): Backend.Response {
    if (body.optString("token") != bearer) return error(403, "Invalid token")
    if (body.optString("phone") != account.data.optString("telephone")) return error(403, "Invalid phone")
    account.password = body.optString("password").ifEmpty { return error(422, "The password is missing") }
    endSessions(account.id)
    return ok(JSONObject().put("data", JSONObject()))
}
