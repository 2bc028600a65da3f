// The replacement backend's session endpoints: logging out and the login screen's settings. The token grants stand
// in Backend.kt.
package backend

import org.json.JSONObject

internal fun Backend.session(request: Backend.Request): Backend.Response? = when {
    // Ends the caller's session: every token issued to the account stops being accepted.
    request.path == "/auth/logout" && request.method == "POST" -> withAccount(request) { account ->
        revoke(account.id)
        Backend.ok(JSONObject().put("message", "Logged out"))
    }
    // Which forms the login screen offers, with the dial codes, consent documents and password rule of registration.
    request.path == "/api/account/settings" && request.method == "GET" -> withClient(request) {
        Backend.ok(JSONObject().put("data", JSONObject(seed("account_settings.json"))))
    }
    else -> null
}
