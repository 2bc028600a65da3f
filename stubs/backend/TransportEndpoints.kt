// The backend's public-transport tickets. The ticket kinds on sale (seed/transport-tickets.json) are kept in
// Backend.transport["tickets"] and listed to anyone; each user's orders are kept under the account's id, one order per
// ticket bought, valid for its kind's interval from the purchase or, for a kind with an intervalDelay, from that many
// seconds after it. Ordering and the orders need a user's token.
package backend

import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal fun Backend.transport(request: Backend.Request): Backend.Response? {
    val orderPath = "/v1/smartway/public-services/orders/"
    return when {
        request.method == "GET" && request.path == "/v1/smartway/public-transport/tickets" ->
            Backend.ok(JSONObject().put("data", JSONObject().put("type", "tickets").put("attributes", transportTickets())))
        request.method == "POST" && request.path == "/v1/smartway/public-transport/order" ->
            withAccount(request) { order(it, request.json()) }
        request.method == "GET" && request.path == orderPath + "available" -> withAccount(request) { account ->
            val now = System.currentTimeMillis()
            val valid = transportOrders(account.id).filter { it.getLong("validTo") > now }.reversed().map { served(it, now) }
            Backend.ok(JSONObject().put("data", JSONObject().put("type", "orders").put("attributes", JSONArray(valid))))
        }
        request.method == "GET" && request.path.startsWith(orderPath) -> withAccount(request) { account ->
            val id = request.path.removePrefix(orderPath)
            val order = transportOrders(account.id).firstOrNull { it.getLong("id").toString() == id }
                ?: return@withAccount smartWayError(404, "Order not found")
            Backend.ok(JSONObject().put("data", JSONObject().put("id", order.getLong("id"))
                .put("attributes", served(order, System.currentTimeMillis()))))
        }
        else -> null
    }
}

/** The ticket kinds on sale, which a test may change. */
fun Backend.transportTickets(): JSONArray = transport.getOrPut("tickets") { JSONArray(seed("transport-tickets.json")) }

/** The orders of the account [accountId], oldest first, each with its times in ms (validFrom, validTo, createdAt). */
fun Backend.transportOrders(accountId: String): List<JSONObject> =
    transport[accountId]?.let { all -> (0 until all.length()).map { all.getJSONObject(it) } } ?: emptyList()

private fun Backend.order(account: Backend.Account, body: JSONObject): Backend.Response = synchronized(transport) {
    val wanted = body.optJSONArray("tickets") ?: return smartWayError(400, "No tickets ordered")
    val kinds = transportTickets().let { all -> (0 until all.length()).map { all.getJSONObject(it) } }
    val lines = (0 until wanted.length()).map { wanted.getJSONObject(it) }.map { line ->
        val kind = kinds.firstOrNull { it.getLong("id") == line.optLong("id") && it.optInt("disabled") == 0 }
            ?: return smartWayError(404, "Ticket ${line.opt("id")} is not on sale")
        if (line.optInt("quantity") !in 1..10) return smartWayError(400, "A quantity is from 1 to 10")
        kind to line.getInt("quantity")
    }
    val now = System.currentTimeMillis()
    val orders = transport.getOrPut(account.id) { JSONArray() }
    val placed = JSONArray()
    for ((kind, quantity) in lines) repeat(quantity) {
        val id = transport.filterKeys { it != "tickets" }.values.sumOf { it.length() } + 1L
        val from = now + kind.optLong("intervalDelay") * 1000
        val to = from + kind.getLong("interval") * 1000
        val identifier = "PT%06d".format(id)
        val order = JSONObject().put("id", id).put("identifier", identifier).put("price", kind.getDouble("price"))
            .put("createdAt", now).put("validFrom", from).put("validTo", to).put("bonuses", JSONArray())
            .put("qrContent", "$identifier;${kind.getLong("id")};${to / 1000}")
            .put("ticket", JSONObject().put("id", kind.getLong("id")).put("interval", kind.getLong("interval"))
                .put("name", kind.getString("name")).put("type", kind.getJSONObject("type")))
        orders.put(order)
        placed.put(served(order, now))
    }
    Backend.ok(JSONObject().put("data", JSONObject().put("type", "orders").put("attributes", placed)))
}

/** [order] as the app reads it: times as text, and the seconds of validity left (after the delay still to run). */
private fun served(order: JSONObject, now: Long): JSONObject {
    val from = order.getLong("validFrom")
    val to = order.getLong("validTo")
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val served = JSONObject(order.toString()).put("createdAt", format.format(Date(order.getLong("createdAt"))))
        .put("validFrom", format.format(Date(from))).put("validTo", format.format(Date(to)))
        .put("validity", (to - maxOf(now, from)) / 1000)
    if (from > now) served.put("validityDelay", (from - now) / 1000)
    return served
}
