// The replacement backend's device endpoints: the push token a signed-in device registers
// (module/notification/network/TokenRemote.kt), and the app's release files that the changelog dialog reads
// (module/changelog: the vendor's file host, its files chosen by id), from seed/changelog.json (newest first).
package backend

import backend.Backend.Companion.error
import backend.Backend.Companion.ok
import org.json.JSONArray
import org.json.JSONObject

internal fun Backend.device(request: Backend.Request): Backend.Response? = when {
    request.path == "/api/device/notification/register" && request.method == "POST" -> withAccount(request) { account ->
        val token = request.json().optString("token")
        if (token.isEmpty()) error(422, "The token is missing")
        else ok(JSONObject().put("data", JSONObject().put("token", token).also { pushTokens[account.id] = token }))
    }
    request.path == "/filerun/wl/" && request.method == "GET" -> {
        val releases = JSONArray(seed("changelog.json"))
        when (request.query["id"]) {
            "CHANGELOG_FILE_ID" -> ok(JSONObject().put("data", releases))
            "VERSION_FILE_ID" -> releases.getJSONObject(0).let { ok(JSONObject().put("name", it.getString("version")).put("url", it.getString("url"))) }
            else -> error(404, "No such file")
        }
    }
    else -> null
}
