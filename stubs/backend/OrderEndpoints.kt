// Service orders, placed by a child dashboard's single ServiceOrder/Request button (a power bank at a station):
// POST /api/services/stations/{station}/orders, authorized by the station's key that the button's action carries,
// places an order (201) and names the URL to poll it at, GET /api/services/orders/{id}, with the order's own key.
// The stations (seed/stations.json) and the orders are kept in Backend.stations / Backend.orders. A station releases
// a power bank if it holds one: an order's first poll answers "waiting", later ones "in_rent" when a power bank was
// released, "expired" when the station was empty.
package backend

import org.json.JSONObject
import java.time.Instant
import java.util.UUID

internal fun Backend.orders(request: Backend.Request): Backend.Response? {
    val parts = request.path.trim('/').split('/')
    if (request.method == "POST" && parts.size == 5 && parts.take(3) == listOf("api", "services", "stations") && parts[4] == "orders") {
        val station = stations[parts[3]] ?: return Backend.error(404, "Unknown station")
        if (request.headers["authorization"] != station.getString("key")) return Backend.error(401, "Unauthenticated")
        val released = synchronized(station) {
            val left = station.getInt("powerbanks")
            if (left > 0) station.put("powerbanks", left - 1)
            left > 0
        }
        val id = UUID.randomUUID().toString()
        val key = "Order ${UUID.randomUUID()}"
        orders[id] = JSONObject().put("key", key).put("released", released).put("polls", 0)
        val options = JSONObject().put("method", "GET").put("headers", JSONObject().put("Authorization", key))
        val order = JSONObject().put("url", "https://${request.headers["host"]}/api/services/orders/$id").put("options", options)
        return Backend.Response(201, JSONObject().put("order", order).toString())
    }
    if (request.method == "GET" && parts.size == 4 && parts.take(3) == listOf("api", "services", "orders")) {
        val order = orders[parts[3]] ?: return Backend.error(404, "Unknown order")
        if (request.headers["authorization"] != order.getString("key")) return Backend.error(401, "Unauthenticated")
        val status = synchronized(order) {
            val polls = order.getInt("polls") + 1
            order.put("polls", polls)
            when {
                polls == 1 -> "waiting"
                !order.getBoolean("released") -> "expired"
                else -> "in_rent".also { if (!order.has("from")) order.put("from", Instant.now().toString()) }
            }
        }
        val data = JSONObject().put("id", parts[3]).put("from", order.optString("from")).put("to", "")
        return Backend.ok(JSONObject().put("data", data).put("meta", JSONObject().put("status", status)))
    }
    return null
}
