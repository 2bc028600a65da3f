/*
 * Describes a point of interest with required id and name plus optional location and map
 * coordinates; parsing returns null for a null object or a missing id or name.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import com.google.android.gms.maps.model.LatLng
import org.json.JSONException
import org.json.JSONObject

class POI(
    val id: String,
    val name: String,
    val location: Location?,
    val coordinates: LatLng?
)
{

    companion object {

        fun createFromJson(json: JSONObject?): POI? {
            json ?: return null
            return try {
                val id = json.getString("id")
                val name = json.getString("name")
                // The location is optional: a missing object, or one without address, city and
                // zip, leaves it null without failing the POI.
                val location = Location.createFromJson(json.optJSONObject("location"))

                // Coordinates are stored as [longitude, latitude]
                val latitude = json.optJSONArray("coordinates")?.getDouble(1)
                val longitude = json.optJSONArray("coordinates")?.getDouble(0)
                // Both values must be present; an array with fewer than two numbers throws and
                // makes the whole POI null.
                val coordinates = if (latitude != null && longitude != null)
                    LatLng(latitude, longitude) else null

                POI(id, name, location, coordinates)
            } catch (error: JSONException) {
                null
            }
        }
    }
}
