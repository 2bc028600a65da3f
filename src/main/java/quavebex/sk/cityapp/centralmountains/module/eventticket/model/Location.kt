/*
 * Holds an optional address, city and zip, each read with JSONParser.getNullableString, so any of
 * them may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import quavebex.sk.cityapp.centralmountains.util.JSONParser
import org.json.JSONException
import org.json.JSONObject

class Location(
    val address: String?,
    val city: String?,
    val zip: String?
)
{

    companion object {

        fun createFromJson(json: JSONObject?): Location? {
            json ?: return null
            return try {
                val address = JSONParser.getNullableString(json, "address")
                val city = JSONParser.getNullableString(json, "city")
                val zip = JSONParser.getNullableString(json, "zip")

                // An object without any of the three values gives null, so callers such as POI end
                // up with no location at all instead of an empty one.
                if (address == null && city == null && zip == null) {
                    null
                } else {
                    Location(address, city, zip)
                }
            } catch (error: JSONException) {
                null
            }
        }
    }
}
