/*
 * Holds a locality's id and name; createFromJson returns null for a null object or when either
 * string is missing.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import org.json.JSONException
import org.json.JSONObject

class Locality(
    val id: String,
    val name: String
)
{

    companion object {

        fun createFromJson(json: JSONObject?): Locality? {
            json ?: return null
            return try {
                val id = json.getString("id")
                val name = json.getString("name")

                Locality(id, name)
            } catch (error: JSONException) {
                null
            }
        }
    }
}
