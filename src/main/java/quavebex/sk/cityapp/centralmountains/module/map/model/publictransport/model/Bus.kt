/*
 * Represents a vehicle position parsed by Gson, shown on the map as a cluster item and passed
 * between components through a Parcel. The coordinate list is written as its length followed by
 * each value, then id, line and the vehicle type, and CREATOR reads them back in that order.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.google.maps.android.clustering.ClusterItem

data class Bus(
        @SerializedName("coordinates")
        val coordinates: List<Double>,
        @SerializedName("id")
        val id: Int,
        @SerializedName("line")
        val line: String,
        @SerializedName("type")
        val vehicleType: VehicleType
) : Parcelable, ClusterItem {

    /**
     * Longitude comes first and latitude second, so [19.15, 48.73] becomes LatLng(48.73, 19.15). A
     * list with fewer than two items throws.
     */
    override fun getPosition(): LatLng {
        return LatLng(coordinates[1], coordinates[0])
    }

    override fun getTitle(): String {
        return line
    }

    override fun getSnippet(): String {
        return ""
    }

    override fun getZIndex(): Float? {
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coordinates.size)
        for (i in coordinates)
            parcel.writeDouble(i)
        parcel.writeInt(id)
        parcel.writeString(line)
        vehicleType.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bus> {
        override fun createFromParcel(parcel: Parcel): Bus {
            val list = ArrayList<Double>()
            // The count is read once, when the range is built, so the loop consumes exactly that
            // many doubles before id.
            for (i in 0 until parcel.readInt()) {
                list.add(parcel.readDouble())
            }
            // line is written non-null, so the !! holds for parcels produced by writeToParcel.
            return Bus(
                    list,
                    parcel.readInt(),
                    parcel.readString()!!,
                    VehicleType.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<Bus?> {
            return arrayOfNulls(size)
        }
    }
}
