package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import quavebex.sk.cityapp.centralmountains.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import com.google.maps.android.data.geojson.GeoJsonLayer

import org.json.JSONException
import org.json.JSONObject

/**
 * A stand of the service, from the "stations" list of a map search. Its outline is drawn as a
 * GeoJSON layer, and its marker sits at the average of the outline's vertices.
 */
data class Station(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("hasChargers") val hasChargers: Boolean? = null,
    @SerializedName("geometry") val stationGeometry: StationGeometry
) : ClusterItem {

    /**
     * Transient, so Gson neither reads nor writes it.
     */
    @Transient
    private var mLayer: GeoJsonLayer? = null

    @Throws(JSONException::class)
    fun createLayer(
        googleMap: GoogleMap?, context: Context, markerManager: MarkerManager,
        polygonManager: PolygonManager, polylineManager: PolylineManager,
        groundOverlayManager: GroundOverlayManager
    ) {
        // A new layer replaces the one drawn for this station before.
        mLayer?.removeLayerFromMap()
        val geometryJsonObject = JSONObject(Gson().toJson(stationGeometry))
        mLayer = GeoJsonLayer(
            googleMap, geometryJsonObject, markerManager, polygonManager,
            polylineManager, groundOverlayManager
        )
        val color = ContextCompat.getColor(context, R.color.light_blue)
        mLayer!!.defaultPolygonStyle.strokeColor = color
        mLayer!!.defaultPolygonStyle.fillColor = ColorUtils.setAlphaComponent(color, 0x40)
    }

    /**
     * Does nothing until createLayer has run.
     */
    fun showLayer() {
        mLayer?.addLayerToMap()
    }

    fun hideLayer() {
        mLayer?.removeLayerFromMap()
    }

    /**
     * The layer reference is cleared, so createLayer must run again before showLayer.
     */
    fun removeLayer() {
        mLayer?.removeLayerFromMap()
        mLayer = null
    }

    /**
     * Coordinates are longitude first. A polygon lists its rings of points; a multipolygon one
     * level deeper, which is told apart by the element size, as in Zone.
     */
    override fun getPosition(): LatLng {
        val latitudeList = ArrayList<Double>()
        val longitudeList = ArrayList<Double>()
        stationGeometry.geometry.coordinates.forEach { coordinates ->
            coordinates.forEach { coorItem ->
                if (coorItem.size < 3) {
                    longitudeList.add((coorItem[0] as Number).toDouble())
                    latitudeList.add((coorItem[1] as Number).toDouble())
                } else {
                    coorItem.forEach { coorItem2 ->
                        val point = coorItem2 as List<*>
                        longitudeList.add((point[0] as Number).toDouble())
                        latitudeList.add((point[1] as Number).toDouble())
                    }
                }
            }
        }
        return LatLng(latitudeList.average(), longitudeList.average())
    }

    override fun getTitle(): String? {
        return name
    }

    override fun getSnippet(): String? {
        return null
    }

    override fun getZIndex(): Float? {
        return null
    }
}
