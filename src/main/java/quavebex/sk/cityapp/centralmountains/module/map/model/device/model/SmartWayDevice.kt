/*
 * Wraps one Data object so it can be passed as a Parcelable. The parcel holds only Data's fields,
 * which Data writes and reads itself.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One device as returned by the device-by-id and scan requests: the body's "data" object.
 */
data class SmartWayDevice(
    @SerializedName("data")
    val data: Data
) : Parcelable {
    /**
     * Reads through Data.CREATOR, matching writeToParcel, which adds no bytes of its own.
     */
    constructor(parcel: Parcel) : this(
        Data.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SmartWayDevice> {
        override fun createFromParcel(parcel: Parcel): SmartWayDevice {
            return SmartWayDevice(parcel)
        }

        override fun newArray(size: Int): Array<SmartWayDevice?> {
            return arrayOfNulls(size)
        }
    }
}
