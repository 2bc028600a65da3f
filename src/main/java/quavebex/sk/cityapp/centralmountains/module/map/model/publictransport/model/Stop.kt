/*
 * Models one public transport stop so it can be drawn as a clustered marker on a Google map and
 * passed between Android components in a Parcel. Gson fills the stop's coordinates and id, and the
 * mutable distanceFromUser field can be set later.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem

data class Stop(
    @SerializedName("coordinates")
    val coordinates: List<Double>,
    @SerializedName("id")
    val id: Int,
    var distanceFromUser: String? = null
) : Parcelable, ClusterItem {

    /**
     * The coordinates list is read as [longitude, latitude], so [17.1, 48.7] becomes LatLng(48.7,
     * 17.1). A list with fewer than two values throws here.
     */
    override fun getPosition() = LatLng(coordinates[1], coordinates[0])
    override fun getTitle(): String? = "Stop $id"

    override fun getSnippet(): String? = ""

    override fun getZIndex(): Float? = null

    /**
     * This reads the coordinate count first and then that many doubles, matching the order
     * writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        ArrayList<Double>().apply {
            repeat(parcel.readInt()) {
                add(parcel.readDouble())
            }
        },
        parcel.readInt(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    /**
     * The write order is count, doubles, id, then distance, and it must stay in step with the
     * Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coordinates.size)
        coordinates.forEach { parcel.writeDouble(it) }
        parcel.writeInt(id)
        parcel.writeString(distanceFromUser)
    }

    companion object CREATOR : Parcelable.Creator<Stop> {
        override fun createFromParcel(parcel: Parcel): Stop {
            return Stop(parcel)
        }

        override fun newArray(size: Int): Array<Stop?> {
            return arrayOfNulls(size)
        }
    }
}
