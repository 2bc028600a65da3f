/*
 * Groups a name with optional lists of Bus devices and Stop entries, filled by Gson from the keys
 * in @SerializedName, and makes them Parcelable. Each list is written as a 0 flag for null, or as
 * 1 followed by its size and each element. name sits between the two lists as a plain String.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PublicTransportAttributes(
        @SerializedName("devices") val devices: List<Bus>? = null,
        @SerializedName("name") val name: String,
        @SerializedName("stops") val stops: List<Stop>? = null): Parcelable {
    companion object CREATOR : Parcelable.Creator<PublicTransportAttributes> {
        override fun createFromParcel(parcel: Parcel): PublicTransportAttributes = PublicTransportAttributes(parcel)
        override fun newArray(size: Int): Array<PublicTransportAttributes?> = arrayOfNulls(size)
    }

    /**
     * name is non-null, so readString()!! throws a NullPointerException if that slot reads back
     * null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else mutableListOf<Bus>().apply { for (i in 0 until parcel.readInt()) add(Bus.createFromParcel(parcel)) },
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else mutableListOf<Stop>().apply { for (i in 0 until parcel.readInt()) add(Stop.createFromParcel(parcel)) })

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1 then 0, so it reads back as an empty list rather than null.
        when (devices == null) {
            true -> parcel.writeInt(0)
            false -> {
                parcel.writeInt(1)
                parcel.writeInt(devices.size)

                for (device in devices) device.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(name)

        when (stops == null) {
            true -> parcel.writeInt(0)
            false -> {
                parcel.writeInt(1)
                parcel.writeInt(stops.size)

                for (stop in stops) stop.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
