/*
 * Gson-mapped description of a device that is also Parcelable, so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle fields in the same order: four
 * strings, then slots and meta, each behind an int presence flag, then type. Nested Slots and Meta
 * parcel themselves through their own CREATORs.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.Slots

import com.google.gson.annotations.SerializedName

data class DeviceAttributes(

    @SerializedName("description")
    val description: String,

    @SerializedName("image")
    val image: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("price")
    val price: String,

    @SerializedName("slots")
    val slots: Slots? = null,

    @SerializedName("extended")
    val meta: Meta? = null,

    @SerializedName("type")
    val type: String,
):Parcelable {
    // Optional values are preceded by a presence flag (0 = null, otherwise present)
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else Slots.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) Meta.CREATOR.createFromParcel(parcel) else null,
        parcel.readString()!!
    ) {
    }

    /**
     * Any field added, removed or reordered here must be mirrored in the Parcel constructor, or
     * the read will misalign.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(price)
        // A 0 flag alone stands for a missing slots value, and the constructor skips reading Slots
        // when it sees 0.
        if (slots == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            slots.writeToParcel(parcel, flags)
        }
        if (meta == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            meta.writeToParcel(parcel, flags)
        }
        // Type comes last because the constructor reads it after both optional blocks.
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceAttributes> {
        override fun createFromParcel(parcel: Parcel): DeviceAttributes {
            return DeviceAttributes(parcel)
        }

        override fun newArray(size: Int): Array<DeviceAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
