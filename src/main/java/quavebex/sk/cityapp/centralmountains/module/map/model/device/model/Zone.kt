/*
 * Holds one map zone read by Gson and draws it on a GoogleMap as a styled GeoJSON layer with a
 * marker at its centre. createLayer turns the zone geometry back into JSON and builds a
 * GeoJsonLayer coloured from Style. showLayer then adds that layer to the map, so it must come
 * after createLayer. createMarkerOptions averages the zone's vertices into a position and builds a
 * marker with an icon. A marker passed to setMarker is kept so that removeLayerAndMarker can take
 * it off the map along with the layer.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.util.BitmapUtils

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.ExclusionStrategy
import com.google.gson.Gson
import com.google.gson.FieldAttributes
import com.google.gson.annotations.SerializedName
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.ui.IconGenerator

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

data class Zone(
    @SerializedName("description") val description: String? = null,
    @SerializedName("geometry") val zoneGeometry: ZoneGeometry,
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("style") val style: Style,
    @SerializedName("speedLimits") var speedLimits: ArrayList<SpeedLimits>? = null
) {
    /**
     * Transient, so Gson skips these map objects when it reads zones; building its adapters for
     * them fails on a JVM with modules.
     */
    @Transient
    private var mLayer: GeoJsonLayer? = null
    @Transient
    private var mMarker: Marker? = null

    @Throws(JSONException::class)
    fun createLayer(
        googleMap: GoogleMap?, markerManager: MarkerManager,
        polygonManager: PolygonManager, polylineManager: PolylineManager,
        groundOverlayManager: GroundOverlayManager
    ) {
        val gsonBuilder = Gson().newBuilder().addSerializationExclusionStrategy(
            object : ExclusionStrategy {
                // Skip every field whose name contains "properties"
                override fun shouldSkipField(f: FieldAttributes?): Boolean {
                    // The match ignores case, so a field named featureProperties is dropped as
                    // well as one named properties.
                    return f?.name?.lowercase(Locale.getDefault())!!.contains("properties")
                }

                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }
            }
        )
        // The Gson output is parsed again into an org.json JSONObject because GeoJsonLayer takes
        // one; if parsing fails, the declared JSONException is thrown.
        val geometryJsonObject = JSONObject(gsonBuilder.create().toJson(zoneGeometry))
        mLayer = GeoJsonLayer(
            googleMap, geometryJsonObject, markerManager, polygonManager,
            polylineManager, groundOverlayManager
        )
        mLayer!!.defaultPolygonStyle.strokeColor = getColor(style.opacity, style.color)
        mLayer!!.defaultPolygonStyle.fillColor = getColor(style.fillOpacity, style.fillColor)
        // The default width is scaled by weight / 5: weight 5 keeps it, weight 10 doubles it, and
        // weight 0 makes it zero.
        mLayer!!.defaultPolygonStyle.strokeWidth = mLayer!!.defaultPolygonStyle.strokeWidth * style.weight * 0.2f
    }

    fun removeLayerAndMarker() {
        mLayer?.removeLayerFromMap()
        mLayer = null
        mMarker?.remove()
    }

    /**
     * This needs a layer from createLayer; before that call, or after removeLayerAndMarker clears
     * the layer, the !! throws NullPointerException.
     */
    fun showLayer() {
        mLayer!!.addLayerToMap()
    }

    private fun getColor(opacity: Double, color: String): Int {
        // Puts an alpha byte in front of an #RRGGBB color: opacity 0.5 gives 127, which is hex 7F,
        // so #3388FF becomes #7F3388FF; substring(1) drops the first character of color.
        return Color.parseColor("#" + To00Hex((255 * opacity).toInt()) + color.substring(1))
    }


    /**
     * Returns the last two hex digits, zero-padded and upper-case: 10 gives 0A, 255 gives FF, and
     * 256 gives 00.
     */
    private fun To00Hex(value: Int): String {
        val str = ("00" + Integer.toHexString(value)).uppercase(Locale.getDefault())
        return str.substring(str.length - 2)
    }

    fun setMarker(marker: Marker?) {
        mMarker = marker
    }

    fun createMarkerOptions(context: Context): MarkerOptions {
        val latitudeList = ArrayList<Double>()
        val longitudeList = ArrayList<Double>()
        // An entry with fewer than three elements is read as one [longitude, latitude] point, and
        // a longer entry as a list of such points; every number must be a Double or the cast
        // throws.
        zoneGeometry.geometry.coordinates.forEach { coordinates ->
            coordinates.forEach { coorItem ->
                if (coorItem.size < 3) {
                    longitudeList.add(coorItem[0] as Double)
                    latitudeList.add(coorItem[1] as Double)
                } else {
                    coorItem.forEach { coorItem2 ->
                        val point = coorItem2 as List<*>
                        latitudeList.add(point[1] as Double)
                        longitudeList.add(point[0] as Double)
                    }
                }
            }
        }

        // This is a plain mean of the vertices: the [lng, lat] points (17, 48) and (19, 50) give
        // LatLng(49, 18); with no points, both averages are NaN.
        val latLng = LatLng(latitudeList.average(), longitudeList.average())
        val markerOptions = MarkerOptions()
        val inflater = LayoutInflater.from(context)

        val iconFactory = IconGenerator(context)
        val markerLayout: View = inflater.inflate(R.layout.layout_speed_zone_marker, null)

        val markerDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.ic_marker_zone
        )

        iconFactory.setContentView(markerLayout)
        iconFactory.setTextAppearance(R.style.ClusterText)
        iconFactory.setBackground(
            BitmapUtils.scaleImage(
                context,
                markerDrawable,
                50
            )
        )
        markerOptions.position(latLng)
        markerOptions.title(
            if (name != "") {
                name
            } else {
                "Speed Zone"
            }
        )
        markerOptions.icon(
            BitmapDescriptorFactory
                .fromBitmap(iconFactory.makeIcon())
        )
        // The snippet shows the speed of the last speedLimits entry; a null or empty list leaves
        // the snippet null.
        markerOptions.snippet(
            if (!speedLimits.isNullOrEmpty()) {
                speedLimits!!.last().speed.toString()
            } else {
                null
            }
        )
        // A z-index of 1 draws this marker above markers left at the default z-index of 0.
        markerOptions.zIndex(1f)
        return markerOptions
    }
}
