/*
 * Holds a transit entry's name, application and time strings; createFromJson returns null if any
 * of the three is missing.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import org.json.JSONException
import org.json.JSONObject

class Transit(
    val name: String,
    val application: String,
    val time: String
)
{

    companion object {

        fun createFromJson(json: JSONObject?): Transit? {
            json ?: return null
            return try {
                val name = json.getString("name")
                val application = json.getString("application")
                val time = json.getString("time")

                Transit(name, application, time)
            } catch (error: JSONException) {
                null
            }
        }
    }
}
