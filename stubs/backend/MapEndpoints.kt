// The SmartWay map of the replacement backend, kept in Backend.mapState (seeded from seed/map.json, reset with the
// backend):
// - POST /v1/smartway/map/{type} (no token): the items of one service type inside the bounds of the body
//   {"data":{"attributes":{"search":{"bounds":{"min":[lng,lat],"max":[lng,lat]}}}}} (a zone or station when its
//   outline meets them), answered as the whole body
//   {"id": type, "attributes": {"name", "devices", "stations", "zones"} or, for public_transport, {"name", "devices"
//   (buses), "stops"}}; an unknown type is 404;
// - GET /v1/smartway/public-transport/vehicles/{id} and /stops/{id}: a bus's line and direction, a stop's lines;
// - GET /v1/smartway/station/{service}/{id} (not power_banks, whose stations are devices): a station's name,
//   description and chargers;
// - GET /v1/smartway/device/rides/active and /v1/smartway/station/power_banks/loans/active (a user's token): the
//   caller's rides or loans that have no "end", as {"data":{"attributes":[...]}}.
package backend

import org.json.JSONArray
import org.json.JSONObject
import java.awt.geom.Path2D
import java.util.concurrent.ConcurrentHashMap

/** The map's state: the seed's items per service type and each account's rides and loans. */
internal class MapState(seed: JSONObject) {
    /** The items by service type (snake case): {"name", "devices", "stations", "zones"} or {"name", "devices", "stops"}. */
    val services: JSONObject = seed.getJSONObject("services")

    /**
     * Each account's rides (by account id) and power-bank loans, in the shape of the app's ActiveServiceDetail:
     * {"id": Int, "device": {"id": Int, "name", "capacity"?: {"percentage"}}, "duration": seconds, "price": Double,
     * "service": "scooters"... (absent for a loan), "start": "yyyy-MM-dd'T'HH:mm:ssZ", "end"?: same, "status"?:
     * {"pause"}, "extended"?: {"battery", "charging", "helmet", "stand", "trunk", "estimatedRange"}}.
     * The ones without "end" are active.
     */
    val rides = ConcurrentHashMap<String, JSONArray>()
    val loans = ConcurrentHashMap<String, JSONArray>()

    private fun items(type: String, key: String): List<JSONObject> =
        services.optJSONObject(type)?.optJSONArray(key)?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: emptyList()

    /** A vehicle of any service (not a power-bank station) by its id. */
    fun device(id: String): JSONObject? = services.keys().asSequence().filter { it != "power_banks" && it != "public_transport" }
        .flatMap { items(it, "devices") }.firstOrNull { it.getString("id") == id }

    fun powerBankStation(id: String): JSONObject? = items("power_banks", "devices").firstOrNull { it.get("id").toString() == id }
    fun bus(id: String): JSONObject? = items("public_transport", "devices").firstOrNull { it.get("id").toString() == id }
    fun stop(id: String): JSONObject? = items("public_transport", "stops").firstOrNull { it.get("id").toString() == id }
    fun station(service: String, id: String): JSONObject? = items(service, "stations").firstOrNull { it.get("id").toString() == id }

    /** The items of [type] under [key] whose point lies inside [min]..[max] ([lng, lat] corners) or whose outline meets it. */
    fun inside(type: String, key: String, min: JSONArray, max: JSONArray): JSONArray = JSONArray(items(type, key).filter { item ->
        val (x, y) = min.getDouble(0) to min.getDouble(1)
        item.optJSONArray("coordinates")?.let { it.getDouble(0) in x..max.getDouble(0) && it.getDouble(1) in y..max.getDouble(1) }
            ?: outline(item).intersects(x, y, max.getDouble(0) - x, max.getDouble(1) - y)
    })

    /** A GeoJSON feature's outline: its polygon's rings (the first the border, the rest holes), in [lng, lat]. */
    private fun outline(item: JSONObject): Path2D = Path2D.Double(Path2D.WIND_EVEN_ODD).apply {
        val rings = item.getJSONObject("geometry").getJSONObject("geometry").getJSONArray("coordinates")
        for (r in 0 until rings.length()) rings.getJSONArray(r).let { ring ->
            for (i in 0 until ring.length()) ring.getJSONArray(i).let { if (i == 0) moveTo(it.getDouble(0), it.getDouble(1)) else lineTo(it.getDouble(0), it.getDouble(1)) }
            closePath()
        }
    }
}

internal fun Backend.map(request: Backend.Request): Backend.Response? {
    val path = request.path
    val state = mapState
    if (request.method == "POST" && path.startsWith("/v1/smartway/map/")) {
        val type = path.removePrefix("/v1/smartway/map/")
        val service = state.services.optJSONObject(type) ?: return smartWayError(404, "Service not supported")
        val bounds = request.json().optJSONObject("data")?.optJSONObject("attributes")?.optJSONObject("search")?.optJSONObject("bounds")
            ?: return smartWayError(422, "Missing bounds")
        val attributes = JSONObject().put("name", service.getString("name"))
        for (key in listOf("devices", "stations", "zones", "stops").filter { service.has(it) }) {
            val found = state.inside(type, key, bounds.getJSONArray("min"), bounds.getJSONArray("max"))
            // vehicles and power-bank stations are listed with their position and state only; the rest is their detail
            val fields = if (key != "devices") null else if (type == "public_transport") listOf("id", "coordinates", "line", "type")
                else listOf("id", "coordinates", "meta")
            attributes.put(key, if (fields == null) found else JSONArray((0 until found.length()).map { i ->
                JSONObject().also { o -> fields.forEach { f -> found.getJSONObject(i).opt(f)?.let { o.put(f, it) } } } }))
        }
        return Backend.ok(JSONObject().put("id", type).put("attributes", attributes))
    }
    if (request.method != "GET") return null
    val parts = path.removePrefix("/v1/smartway/").split("/")
    if (path == "/v1/smartway/device/rides/active" || path == "/v1/smartway/station/power_banks/loans/active") return withAccount(request) { account ->
        val list = (if (parts[0] == "device") state.rides else state.loans)[account.id] ?: JSONArray()
        val active = (0 until list.length()).map { list.getJSONObject(it) }.filter { it.isNull("end") }
        Backend.ok(JSONObject().put("data", JSONObject().put("attributes", JSONArray(active))))
    }
    val found = when {
        parts.size == 3 && parts[0] == "public-transport" && parts[1] == "vehicles" -> state.bus(parts[2])?.let {
            JSONObject().put("line", it.getString("line")).put("direction", it.opt("direction"))
        }
        parts.size == 3 && parts[0] == "public-transport" && parts[1] == "stops" -> state.stop(parts[2])?.let {
            JSONObject().put("name", it.getString("name")).put("lines", it.getJSONArray("lines"))
        }
        parts.size == 3 && parts[0] == "station" && parts[1] != "power_banks" -> state.station(parts[1], parts[2])?.let {
            JSONObject().put("name", it.getString("name")).put("description", it.opt("description"))
                .put("chargers", it.optJSONObject("chargers") ?: JSONObject().put("all", 0).put("used", 0))
        }
        else -> return null
    } ?: return smartWayError(404, "Not found")
    return Backend.ok(JSONObject().put("data", JSONObject().put("id", parts[2].toInt()).put("attributes", found)))
}

/** A SmartWay error body: {"errors":[{"code","status","title"}]}; the error's [code] is its HTTP [status] unless given. */
internal fun smartWayError(status: Int, title: String, code: Int = status) = Backend.Response(status, JSONObject().put("errors",
    JSONArray().put(JSONObject().put("code", code.toString()).put("status", status.toString()).put("title", title))).toString())
