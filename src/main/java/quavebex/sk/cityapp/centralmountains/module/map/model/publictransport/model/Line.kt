/*
 * Holds two nullable strings, name and type, and makes them Parcelable by writing and reading them
 * in one fixed order.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable

data class Line(val name: String?, val type: String?): Parcelable {
    companion object CREATOR : Parcelable.Creator<Line> {
        override fun createFromParcel(parcel: Parcel): Line = Line(parcel)

        override fun newArray(size: Int): Array<Line?> = arrayOfNulls(size)
    }

    /**
     * Reads name then type, matching writeToParcel; if either side changed its order, the two
     * values would swap.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }
}
