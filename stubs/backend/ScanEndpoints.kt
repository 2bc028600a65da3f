// The backend's answer to a scanned city QR code: seed/scan.json maps each code the city printed to the screen it
// opens (an app action: a child dashboard or a web page); an unknown code is not found.
package backend

import org.json.JSONObject

internal fun Backend.scan(request: Backend.Request): Backend.Response? {
    if (request.method != "POST" || request.path != "/api/services/scan") return null
    return withClient(request) {
        val codes = JSONObject(seed("scan.json"))
        val code = request.json().optString("body")
        codes.optJSONObject(code)?.let { Backend.ok(it) } ?: Backend.error(404, "Unknown code")
    }
}
