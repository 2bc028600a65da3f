// The backend's rentals, kept in the map's state (MapEndpoints.kt: Backend.mapState, its devices and each account's
// rides and loans):
// - GET /v1/smartway/device/{id}, /v1/smartway/station/power_banks/{id} and /v1/smartway/scan/{code} (a token only
//   when logged in): a vehicle's or power-bank station's detail, {"data":{"id", "attributes":{"name", "description",
//   "image", "price", "type", "extended"?, "slots"?}}}; a scanned code is "SW-" and the device's or station's id;
// - POST /v1/smartway/device/{id}/unlock and /v1/smartway/station/power_banks/{id}/release (a user's token): start
//   a ride of the vehicle, or lend one of the station's power banks (one more of its slots "used"); refused when the
//   vehicle is already rented (409, code 9 when by the caller, 29 by another user) or the station has no bank left;
// - GET /v1/smartway/device/rides/{id} and /v1/smartway/station/power_banks/loans/{id}: the caller's own ride or
//   loan; POST /v1/smartway/device/rides/{id}/pause, /resume, /media (multipart photos, counted in rideMedia) and
//   /end; refused (409) when the ride has ended or is not in the state the action needs.
// A ride or loan is answered as {"data":{"id", "type", "attributes": <its entry in mapState.rides/loans>}}, its
// duration (seconds since its start, up to its end) and price (the device's price for every started minute)
// computed afresh.
package backend

import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale

internal fun Backend.rentals(request: Backend.Request): Backend.Response? {
    val path = request.path
    val id = path.split("/").getOrNull(4)?.toIntOrNull()
    val get = request.method == "GET"
    val post = request.method == "POST"
    return when {
        get && path.matches(Regex("/v1/smartway/device/\\d+")) -> detail(mapState.device(id.toString()))
        get && path.matches(Regex("/v1/smartway/station/power_banks/\\d+")) ->
            detail(mapState.powerBankStation(path.substringAfterLast("/")))
        get && path.startsWith("/v1/smartway/scan/") -> path.removePrefix("/v1/smartway/scan/").takeIf { it.startsWith("SW-") }
            ?.removePrefix("SW-").let { code -> detail(code?.let { mapState.device(it) ?: mapState.powerBankStation(it) }) }
        post && path.matches(Regex("/v1/smartway/device/\\d+/unlock")) -> withAccount(request) { unlock(it, id!!) }
        post && path.matches(Regex("/v1/smartway/station/power_banks/\\d+/release")) ->
            withAccount(request) { release(it, path.split("/")[5]) }
        get && path.matches(Regex("/v1/smartway/(device/rides|station/power_banks/loans)/\\d+")) -> withAccount(request) {
            val loan = path.contains("/loans/")
            own(it, path.substringAfterLast("/").toInt(), loan)?.let { rental -> answer(rental, loan) } ?: smartWayError(404, "Not found")
        }
        post && path.matches(Regex("/v1/smartway/device/rides/\\d+/(pause|resume|media|end)")) -> withAccount(request) {
            own(it, path.split("/")[5].toInt(), false)?.let { ride -> act(ride, path.substringAfterLast("/"), request.body) }
                ?: smartWayError(404, "Not found")
        }
        else -> null
    }
}

private val format get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)

private fun detail(item: JSONObject?): Backend.Response {
    item ?: return smartWayError(404, "Not found")
    val attributes = JSONObject()
    listOf("name", "description", "image", "price", "type", "slots").forEach { attributes.putOpt(it, item.opt(it)) }
    attributes.putOpt("extended", item.opt("meta"))
    return Backend.ok(JSONObject().put("data", JSONObject().put("id", item.get("id").toString().toInt()).put("attributes", attributes)))
}

private fun entries(lists: Map<String, JSONArray>) = lists.values.flatMap { list -> (0 until list.length()).map { list.getJSONObject(it) } }

private fun Backend.own(account: Backend.Account, id: Int, loan: Boolean): JSONObject? =
    entries(mapOf("" to ((if (loan) mapState.loans else mapState.rides)[account.id] ?: JSONArray()))).firstOrNull { it.getInt("id") == id }

/** A new ride or loan of [device] for [account], its id one past every ride's and loan's. */
private fun Backend.start(account: Backend.Account, device: JSONObject, service: String?, extended: Any?, loan: Boolean): Backend.Response {
    val entry = JSONObject().put("id", entries(mapState.rides).size + entries(mapState.loans).size + 1).put("device", device)
        .putOpt("service", service).put("start", format.format(System.currentTimeMillis())).put("status", JSONObject().put("pause", false))
        .putOpt("extended", extended)
    (if (loan) mapState.loans else mapState.rides).getOrPut(account.id) { JSONArray() }.put(entry)
    return answer(entry, loan)
}

private fun Backend.unlock(account: Backend.Account, id: Int): Backend.Response {
    val device = mapState.device(id.toString()) ?: return smartWayError(404, "Not found")
    mapState.rides.entries.firstOrNull { (_, list) -> entries(mapOf("" to list)).any { it.isNull("end") && it.getJSONObject("device").getInt("id") == id } }
        ?.let { (holder, _) -> return if (holder == account.id) refuse(9, "Already unlocked") else refuse(29, "In use") }
    return start(account, JSONObject().put("id", id).put("name", device.getString("name")), device.getString("type"),
        device.opt("meta"), false)
}

private fun Backend.release(account: Backend.Account, id: String): Backend.Response {
    val station = mapState.powerBankStation(id) ?: return smartWayError(404, "Not found")
    val slots = station.getJSONObject("slots")
    if (slots.getInt("used") >= slots.getInt("all")) return refuse(29, "No power bank left")
    slots.put("used", slots.getInt("used") + 1)
    val bank = JSONObject().put("id", id.toInt() * 100 + slots.getInt("used")).put("name", "Power bank ${slots.getInt("used")}")
        .put("capacity", JSONObject().put("percentage", 100))
    return start(account, bank, null, null, true)
}

private fun refuse(code: Int, title: String) = smartWayError(409, title, code)

/** [entry] with its duration and price (its vehicle's or station's price a started minute) brought up to now or its end. */
private fun Backend.answer(entry: JSONObject, loan: Boolean): Backend.Response {
    val start = format.parse(entry.getString("start")).time
    val end = if (entry.isNull("end")) System.currentTimeMillis() else format.parse(entry.getString("end")).time
    val deviceId = entry.getJSONObject("device").getInt("id")
    val rate = (if (loan) mapState.powerBankStation((deviceId / 100).toString()) else mapState.device(deviceId.toString()))!!.getString("price")
    entry.put("duration", (end - start) / 1000).put("price", Math.round(rate.toDouble() * ((end - start) / 60_000 + 1) * 100) / 100.0)
    return Backend.ok(JSONObject().put("data", JSONObject().put("id", entry.getInt("id")).put("type", if (loan) "loans" else "rides")
        .put("attributes", entry)))
}

private fun Backend.act(ride: JSONObject, action: String, body: String): Backend.Response {
    if (!ride.isNull("end")) return refuse(8, "The ride has ended")
    val paused = ride.getJSONObject("status").getBoolean("pause")
    when (action) {
        "pause", "resume" -> if (paused == (action == "pause")) return refuse(7, "Not allowed now")
            else ride.put("status", JSONObject().put("pause", action == "pause"))
        "media" -> {
            val photos = Regex("name=\"attachments\\[]\"[^\r\n]*\r\nContent-Type: image/jpeg").findAll(body).count()
            if (photos == 0) return smartWayError(422, "No photo")
            rideMedia.merge(ride.getInt("id"), photos, Int::plus)
        }
        "end" -> ride.put("status", JSONObject().put("pause", false)).put("end", format.format(System.currentTimeMillis()))
    }
    return answer(ride, false)
}
