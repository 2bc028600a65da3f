/*
 * Parses a season ticket whose locality and POI are required and whose validity range, category
 * and spot are optional. Missing strings or required objects raise exceptions, which are caught so
 * the caller gets null.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import quavebex.sk.cityapp.centralmountains.util.JSONParser
import org.json.JSONException
import org.json.JSONObject

class SeasonTicket(
    val id: String,
    val reference: String,
    val from: String?,
    val to: String?,
    val category: Category?,
    val locality: Locality,
    val poi: POI,
    val spot: Spot?
) {

    companion object {

        fun createFromJson(json: JSONObject?): SeasonTicket? {
            json ?: return null
            return try {
                val id = json.getString("id")
                val reference = json.getString("reference")
                val from = JSONParser.getNullableString(json, "from")
                val to = JSONParser.getNullableString(json, "to")
                val category = Category.createFromJson(json.optJSONObject("category"))
                // The !! turns a locality that fails to parse into a NullPointerException, handled
                // by the second catch, like the POI on the next line.
                val locality = Locality.createFromJson(json.getJSONObject("locality"))!!
                val poi = POI.createFromJson(json.getJSONObject("poi"))!!
                val spot = Spot.createFromJson(json.optJSONObject("spot"))

                SeasonTicket(
                    id, reference, from, to, category, locality, poi, spot
                )
            } catch (error: JSONException) {
                null
            } catch (error: NullPointerException) {
                null
            }
        }
    }

}
