// The backend's event tickets: each user's tickets and season tickets, kept in seed/tickets.json, where every
// entry names its holder (an account id). A user sees only the entries they hold.
package backend

import org.json.JSONArray
import org.json.JSONObject

internal fun Backend.tickets(request: Backend.Request): Backend.Response? {
    if (request.method != "GET" || !request.path.startsWith("/api/tickets")) return null
    val id = request.path.removePrefix("/api/tickets").removePrefix("/")
    return withAccount(request) { account ->
        val seed = JSONObject(seed("tickets.json"))
        val held = { name: String -> heldBy(seed.getJSONArray(name), account.id) }
        if (id.isEmpty()) {
            Backend.ok(JSONObject().put("data", JSONObject().put("tickets", held("tickets")).put("seasonTickets", held("seasonTickets"))))
        } else {
            val ticket = held("tickets").let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
                .firstOrNull { it.getString("id") == id } ?: return@withAccount Backend.error(404, "Ticket not found")
            Backend.ok(JSONObject().put("data", ticket))
        }
    }
}

private fun heldBy(entries: JSONArray, accountId: String): JSONArray {
    val held = JSONArray()
    for (i in 0 until entries.length()) {
        val entry = entries.getJSONObject(i)
        if (entry.getString("holder") == accountId) held.put(JSONObject(entry.toString()).apply { remove("holder") })
    }
    return held
}
