/*
 * Parcelable Gson model that holds a single percentage value.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Capacity(
    @SerializedName("percentage")
    val percentage: Int
) : Parcelable {

    /**
     * Writes only the percentage, and createFromParcel reads that one int back, so both sides must
     * be changed together if fields are added.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(percentage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Capacity> {
        override fun createFromParcel(parcel: Parcel): Capacity {
            return Capacity(parcel.readInt())
        }

        override fun newArray(size: Int): Array<Capacity?> {
            return arrayOfNulls(size)
        }
    }
}
