/*
 * Holds a stop's id, its name and the lines that serve it, and parcels them in a fixed order. The
 * Parcel constructor reads back exactly what writeToParcel wrote.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable

data class StopDetail(
    val id: Int?,
    val name: String?,
    val linesList: ArrayList<Line>
) :
    Parcelable {
    /**
     * For id, a leading 0 means null and a 1 means the int value follows.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        ArrayList<Line>().apply {
            repeat(parcel.readInt()) {
                add(Line.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writing id 7 puts 1 and then 7 in the parcel, while a null id writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(name)
        parcel.writeInt(linesList.size)
        // Each Line writes itself inline after the count, and the constructor reads it back with
        // Line.CREATOR.
        linesList.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<StopDetail> {
        override fun createFromParcel(parcel: Parcel): StopDetail {
            return StopDetail(parcel)
        }

        override fun newArray(size: Int): Array<StopDetail?> {
            return arrayOfNulls(size)
        }
    }
}
