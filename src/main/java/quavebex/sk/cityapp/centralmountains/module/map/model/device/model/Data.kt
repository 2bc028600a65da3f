/*
 * Pairs a device's attributes with its numeric id and makes the pair Parcelable by delegating to
 * DeviceAttributes' own parcel format. Writing and reading must keep the same order: attributes
 * first, then id.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("attributes")
    val attributes: DeviceAttributes,

    @SerializedName("id")
    val id: Int,
):Parcelable {
    /**
     * Reads in the order writeToParcel wrote, so the nested attributes are consumed before the int
     * id.
     */
    constructor(parcel: Parcel) : this(
        DeviceAttributes.CREATOR.createFromParcel(parcel),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The attributes must be written first, because the Parcel constructor reads them before
        // the id.
        attributes.writeToParcel(parcel, flags)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            return Data(parcel)
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
