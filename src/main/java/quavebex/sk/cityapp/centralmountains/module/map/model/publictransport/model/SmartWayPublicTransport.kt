/*
 * Pairs an id with its PublicTransportAttributes, mapped by Gson from the attributes and id keys.
 * It makes the pair Parcelable by nesting the attributes' own parcel layout ahead of the id.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SmartWayPublicTransport(
        @SerializedName("attributes") val publicTransportAttributes: PublicTransportAttributes,
        @SerializedName("id") val id: String): Parcelable {
    companion object CREATOR : Parcelable.Creator<SmartWayPublicTransport> {
        override fun createFromParcel(parcel: Parcel): SmartWayPublicTransport = SmartWayPublicTransport(parcel)

        override fun newArray(size: Int): Array<SmartWayPublicTransport?> = arrayOfNulls(size)
    }

    /**
     * Attributes are read first because writeToParcel writes them before id; readString()!! throws
     * if id reads back null.
     */
    constructor(parcel: Parcel) : this(
            PublicTransportAttributes.createFromParcel(parcel),
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        publicTransportAttributes.writeToParcel(parcel, flags)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }
}
