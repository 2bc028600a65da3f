/*
 * Parcelable model holding the total and used slot counts.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Slots(@SerializedName("all") val all: Int, @SerializedName("used") val used: Int) :
    Parcelable {

    /**
     * Writes all, then used; createFromParcel reads them back in that order, because Kotlin
     * evaluates constructor arguments from left to right.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(all)
        parcel.writeInt(used)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Slots> {
        override fun createFromParcel(parcel: Parcel): Slots {
            return Slots(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Slots?> {
            return arrayOfNulls(size)
        }
    }

}
