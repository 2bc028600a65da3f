/*
 * A parsed map zone that draws its GeoJSON geometry as a styled polygon layer on a GoogleMap.
 * createFromJson builds the zone, and createLayer must run before hideLayer or showLayer. Those
 * two force-unwrap the layer and throw if it is absent, for example after removeLayer has cleared
 * it.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.parking

import android.graphics.Color

import com.google.android.gms.maps.GoogleMap
import com.google.maps.android.data.geojson.GeoJsonLayer

import org.json.JSONException
import org.json.JSONObject

class Zone(
    val id: Int,
    val name: String,
    val description: String?,
    val geometry: JSONObject,
    val style: Style,
    val operatorId: Int
) {

    private var mLayer: GeoJsonLayer? = null

    fun createLayer(map: GoogleMap) {
        // Constructing the GeoJsonLayer does not put it on the map; showLayer does that.
        mLayer = GeoJsonLayer(map, geometry)
        // Color.parseColor throws IllegalArgumentException if the style strings are not color
        // values such as "#RRGGBB".
        mLayer?.defaultPolygonStyle?.strokeColor = Color.parseColor(style.color)
        mLayer?.defaultPolygonStyle?.fillColor = Color.parseColor(style.fillColor)
        mLayer?.defaultPolygonStyle?.strokeWidth = 3f
    }

    fun removeLayer() {
        mLayer?.removeLayerFromMap()
        mLayer = null
    }

    fun hideLayer() = mLayer!!.removeLayerFromMap()

    fun showLayer() = mLayer!!.addLayerToMap()

    companion object {
        fun createFromJson(json: JSONObject?): Zone? {
            if (json == null) return null
            try {
                val id: Int = json.getInt("id")
                val name: String = json.getString("name")
                val description: String? = json.optString("description")
                // The geometry object is nested twice in the JSON, as geometry.geometry.
                val geometry: JSONObject = json.getJSONObject("geometry").getJSONObject("geometry")
                val style = Style.createFromJson(json.optJSONObject("style"))
                val opetatorId = json.getJSONObject("operator").getInt("id")

                // A zone whose style is missing or invalid is dropped as null rather than built
                // without a style.
                return if (style != null) {
                    Zone(id, name, description, geometry, style, opetatorId)
                } else {
                    null
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
