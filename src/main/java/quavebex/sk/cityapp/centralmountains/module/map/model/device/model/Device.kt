/*
 * Map marker model built by Gson from JSON, exposed to the map clustering library as a
 * ClusterItem. Its position comes from a two-element coordinate list, and its title is derived
 * from its id.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem

data class Device(
    @SerializedName("coordinates")
    val coordinates: List<Double>,
    @SerializedName("id")
    val id: String,
    @SerializedName("meta")
    val meta: Meta? = null,
    var distanceFromUser: String? = null
): ClusterItem {
    override fun getPosition(): LatLng {
        // LatLng takes latitude first, so index 1 is used as latitude and index 0 as longitude;
        // [17.1, 48.1] gives LatLng(48.1, 17.1).
        return LatLng(coordinates[1],coordinates[0])
    }

    override fun getTitle(): String {
        return "Device $id"
    }

    override fun getSnippet(): String {
        return ""
    }

    override fun getZIndex(): Float? {
        return null
    }

}
