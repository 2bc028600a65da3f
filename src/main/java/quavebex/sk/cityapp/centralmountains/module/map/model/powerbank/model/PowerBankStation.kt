/*
 * Power bank station that is placed on a clustered map through its coordinates; distanceFromUser
 * is not in the parsed keys and is set afterwards.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem

data class PowerBankStation(
    @SerializedName("coordinates")
    val coordinates: List<Double>,
    @SerializedName("id")
    val id: Int,
    var distanceFromUser: String? = null
) :
    ClusterItem {

    /**
     * For example, JSON coordinates of [17.1, 48.1] give LatLng(48.1, 17.1); a list with fewer
     * than two entries throws IndexOutOfBoundsException.
     */
    override fun getPosition(): LatLng {
        // Lat is on index 1 in JSON...
        return LatLng(coordinates[1], coordinates[0])
    }

    override fun getTitle(): String {
        return "Powerbank Station $id"
    }

    override fun getSnippet(): String {
        return ""
    }

    override fun getZIndex(): Float? {
        return null
    }


}
