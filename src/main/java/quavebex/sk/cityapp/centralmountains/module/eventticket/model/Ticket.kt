/*
 * Parses a single event ticket, which requires an id, a reference and a parseable event, with
 * optional category, transit list and spot. Exceptions from required fields are caught and yield
 * null.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import org.json.JSONException
import org.json.JSONObject

class Ticket(
    val id: String,
    val reference: String,
    val event: Event,
    val category: Category?,
    val transits: List<Transit>,
    val spot: Spot?
) {

    companion object {

        fun createFromJson(json: JSONObject?): Ticket? {
            json ?: return null
            return try {
                val id = json.getString("id")
                val reference = json.getString("reference")
                // The !! makes an event that fails to parse throw, and the whole ticket becomes
                // null.
                val event = Event.createFromJson(json.getJSONObject("event"))!!
                val category = Category.createFromJson(json.optJSONObject("category"))
                val transits = mutableListOf<Transit>()
                val jsonTransits = json.optJSONArray("transits")
                jsonTransits?.let {
                    for (index in 0 until it.length()) {
                        // Non-object entries and transits that fail to parse are skipped, so the
                        // list may be empty but never null.
                        val transit = Transit.createFromJson(it.optJSONObject(index))
                        transit?.let { transits.add(it) }
                    }
                }
                val spot = Spot.createFromJson(json.optJSONObject("spot"))

                Ticket(
                    id, reference, event, category, transits, spot
                )
            } catch (error: JSONException) {
                null
            } catch (error: NullPointerException) {
                null
            }
        }
    }

}
