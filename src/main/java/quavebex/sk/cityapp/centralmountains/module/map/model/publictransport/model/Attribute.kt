/*
 * Holds a ticket type's settings as parsed by Gson, with every field nullable, and carries them
 * between Android components as a Parcelable. writeToParcel and the parcel constructor form a
 * matched pair. Each nullable number is written as a presence flag, 0 for null or 1 followed by
 * the value. Strings are written directly, and the nested Type goes last through its own
 * writeToParcel. The constructor reads everything back in exactly that order, so adding, removing
 * or reordering a field means changing both sides together.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Attribute(
        @SerializedName("availableDays")
        val availableDays: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("disabled")
        val disabled: Int?,
        @SerializedName("expireNotificationTime")
        val expireNotificationTime: Int?,
        @SerializedName("id")
        val id: Long?,
        @SerializedName("interval")
        val interval: Int?,
        @SerializedName("intervalDelay")
        val intervalDelay: Int?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("price")
        val price: Double?,
        @SerializedName("type")
        val type: Type?
) : Parcelable {
    /**
     * Reads fields strictly in write order. For example, a null disabled is stored as a single 0,
     * so the next readInt is already the flag for expireNotificationTime.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else Type.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(availableDays)
        parcel.writeString(description)
        if (disabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(disabled)
        }
        if (expireNotificationTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(expireNotificationTime)
        }
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        if (interval == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(interval)
        }
        if (intervalDelay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(intervalDelay)
        }
        parcel.writeString(name)
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(price)
        }
        // The Type is written inline with no marker of its class, so the constructor must read it
        // through Type.CREATOR at this same position.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            type.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attribute> {
        override fun createFromParcel(parcel: Parcel): Attribute {
            return Attribute(parcel)
        }

        override fun newArray(size: Int): Array<Attribute?> {
            return arrayOfNulls(size)
        }
    }
}
