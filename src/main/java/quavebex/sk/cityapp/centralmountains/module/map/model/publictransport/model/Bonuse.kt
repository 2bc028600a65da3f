/*
 * Pairs a bonus name with an optional amount, parsed by Gson and passed through a Parcel. The
 * amount goes first, as a flag of 0 for null or 1 followed by the value, and the name follows. The
 * parcel constructor reads them back in that same order, so both sides must change together.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Bonuse(
        @SerializedName("amount")
        val amount: Int?,
        @SerializedName("name")
        val name: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bonuse> {
        override fun createFromParcel(parcel: Parcel): Bonuse {
            return Bonuse(parcel)
        }

        override fun newArray(size: Int): Array<Bonuse?> {
            return arrayOfNulls(size)
        }
    }
}
