/*
 * Describes an event image by URL, cover flag and pixel size; createFromJson returns null unless
 * both "url" and "cover" are present and valid.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import org.json.JSONException
import org.json.JSONObject

class Image(
    val url: String,
    val cover: Boolean,
    val width: Int,
    val height: Int
) {

    companion object {

        fun createFromJson(json: JSONObject?): Image? {
            json ?: return null
            return try {
                val url = json.getString("url")
                val cover = json.getBoolean("cover")
                // A missing or non-numeric width or height becomes 0 instead of failing the image.
                val width = json.optInt("width")
                val height = json.optInt("height")

                Image(url, cover, width, height)
            } catch (error: JSONException) {
                null
            }
        }
    }

}
