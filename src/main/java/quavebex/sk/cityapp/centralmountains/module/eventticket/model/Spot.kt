/*
 * Describes a seat location; createFromJson reads every field with a default, so a non-null object
 * always produces a Spot.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import quavebex.sk.cityapp.centralmountains.util.JSONParser
import org.json.JSONException
import org.json.JSONObject

class Spot(
    val sector: String?,
    val row: Int,
    val seat: Int,
    val area: Boolean
)
{

    companion object {

        fun createFromJson(json: JSONObject?): Spot? {
            json ?: return null
            return try {
                val sector = JSONParser.getNullableString(json, "sector")
                // -1 marks a missing or non-numeric row or seat, which keeps 0 distinct as a real
                // value.
                val row = json.optInt("row", -1)
                val seat = json.optInt("seat", -1)
                // A missing area flag defaults to false.
                val area = json.optBoolean("area")

                Spot(sector, row, seat, area)
            } catch (error: JSONException) {
                null
            }
        }
    }
}
