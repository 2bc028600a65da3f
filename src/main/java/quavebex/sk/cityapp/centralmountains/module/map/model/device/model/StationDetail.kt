/*
 * Holds station details that Gson reads and that Android components pass to each other as a
 * Parcelable. writeToParcel writes the name, then the description, then each nullable slot count
 * as a flag and a value. The Parcel constructor reads them back in exactly that order, so the two
 * must always change together.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StationDetail(
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String? = null,
    @SerializedName("all") val allSlots: Int? = null,
    @SerializedName("used") val usedSlots: Int? = null
) : Parcelable {
    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        // When allSlots = 5 this writes 1 and then 5; when it is null it writes only 0, and the
        // constructor turns that into null without reading a value.
        if (allSlots == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(allSlots)
        }
        if (usedSlots == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(usedSlots)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR to rebuild StationDetail instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<StationDetail> {
        override fun createFromParcel(parcel: Parcel): StationDetail {
            return StationDetail(parcel)
        }

        override fun newArray(size: Int): Array<StationDetail?> {
            return arrayOfNulls(size)
        }
    }
}
