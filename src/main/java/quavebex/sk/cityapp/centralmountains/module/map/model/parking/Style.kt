/*
 * Drawing style for a map area, parsed from JSON; it carries stroke and fill colors with their
 * opacities.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.parking

import org.json.JSONException
import org.json.JSONObject

class Style(val opacity: Double, val color: String, val fillColor: String, val fillOpacity: Double) {

    companion object {
        /**
         * Returns null for null input, or when any of the four keys is missing or cannot be
         * converted; the JSONException is printed and swallowed.
         */
        fun createFromJson(json: JSONObject?): Style? {
            if (json == null) return null
            try {
                val opacity = json.getDouble("opacity")
                val color = json.getString("color")
                val fillColor = json.getString("fillColor")
                val fillOpacity = json.getDouble("fillOpacity")

                return Style(opacity, color, fillColor, fillOpacity)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
