/*
 * Parcelable holder for a numeric device id.
 */
package quavebex.sk.cityapp.centralmountains.model

import android.os.Parcel
import android.os.Parcelable

open class Device(val id: Long) : Parcelable {
    /**
     * Reads the id back in the same order writeToParcel writes it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            return Device(parcel)
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }

}
