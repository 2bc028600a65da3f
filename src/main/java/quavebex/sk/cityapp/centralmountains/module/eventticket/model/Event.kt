/*
 * Builds an Event from a JSON object, passing the nested type, images, visibility and POI to their
 * own createFromJson factories. Required fields are read with get calls or forced with !!, and the
 * catch blocks turn any such failure into a null result rather than a partly filled event.
 * Optional fields use opt calls or JSONParser.getNullableString and may come back null.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import quavebex.sk.cityapp.centralmountains.util.JSONParser
import com.google.android.gms.maps.model.LatLng
import org.json.JSONException
import org.json.JSONObject

class Event(
    val id: String,
    val type: Type,
    val name: String,
    val images: List<Image>,
    val description: String?,
    val start: String,
    val end: String,
    val visibility: Visibility?,
    val poi: POI,
    val organizer: String?,
    val coordinates: LatLng?
) {

    companion object {

        fun createFromJson(json: JSONObject?): Event? {
            json ?: return null
            return try {
                val id = json.getString("id")
                // The !! turns a type that fails to parse into a NullPointerException, which the
                // last catch block handles, so the whole event becomes null.
                val type = Type.createFromJson(json.getJSONObject("type"))!!
                val name = json.getString("name")
                val images = mutableListOf<Image>()

                val jsonImages = json.optJSONArray("images")
                jsonImages?.let {
                    for (index in 0 until it.length()) {
                        // Entries that are not objects, or images that fail to parse, are skipped,
                        // so the list holds only parsed images and may be empty.
                        val image = Image.createFromJson(jsonImages.optJSONObject(index))
                        image?.let { images.add(it) }
                    }
                }

                val description = JSONParser.getNullableString(json, "description")
                val start = json.getString("start")
                val end = json.getString("end")
                val visibility = Visibility.createFromJson(json.optJSONObject("visibility"))
                val poi = POI.createFromJson(json.getJSONObject("poi"))!!
                val organizer = JSONParser.getNullableString(json, "organizer")

                // Coordinates are stored as [longitude, latitude]
                val latitude = json.optJSONArray("coordinates")?.getDouble(1)
                val longitude = json.optJSONArray("coordinates")?.getDouble(0)
                // A LatLng is built only when the array exists; for example [17.1, 48.5] gives
                // LatLng(48.5, 17.1). An array with fewer than two numbers makes getDouble throw a
                // JSONException and discards the event.
                val coordinates = if (latitude != null && longitude != null)
                    LatLng(latitude, longitude) else null

                Event(
                    id, type, name, images, description, start, end, visibility, poi,
                    organizer, coordinates
                )
            } catch (error: JSONException) {
                null
            } catch (error: NullPointerException) {
                null
            }
        }
    }

}
