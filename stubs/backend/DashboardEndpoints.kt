// The dashboards of the replacement backend: the home feed, GET /api/dashboard/home, and the child dashboards,
// GET /api/dashboard/home/{key}. Each is an array of items kept in Backend.dashboards under its key ("home" for the
// feed), seeded from seed/dashboard.json and seed/child-dashboards.json (one array per key). A child dashboard with
// no items answers 204.
package backend

import org.json.JSONArray
import org.json.JSONObject

internal fun Backend.dashboard(request: Backend.Request): Backend.Response? {
    val rest = request.path.removePrefix("/api/dashboard/home")
    if (request.method != "GET" || rest == request.path || (rest.isNotEmpty() && !rest.startsWith("/"))) return null
    val key = rest.trim('/').ifEmpty { "home" }
    return withClient(request) {
        val items = dashboardItems(key)
        if (key != "home" && items.length() == 0) Backend.Response(204)
        else Backend.ok(JSONObject().put("data", items))
    }
}

/** The items of the dashboard [key], which a test may change. */
fun Backend.dashboardItems(key: String): JSONArray = dashboards.getOrPut(key) {
    if (key == "home") JSONArray(seed("dashboard.json"))
    else JSONObject(seed("child-dashboards.json")).optJSONArray(key) ?: JSONArray()
}
