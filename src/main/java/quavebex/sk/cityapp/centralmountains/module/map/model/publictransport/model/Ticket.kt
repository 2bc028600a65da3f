/*
 * Describes a ticket with optional id, interval, name and type. Gson fills it from JSON, and it
 * parcels itself with a presence flag before each nullable non-string field.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Ticket(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("interval")
    val interval: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: Type?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is id, interval, name, then type. For id 5 and a null interval, the parcel starts
     * 1, 5L, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        id?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        interval?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(name)
        // Type writes its own fields after the flag, and Type.createFromParcel reads them back.
        type?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket {
            // Kotlin evaluates the arguments left to right, so the flags and values are read in
            // the same order they were written.
            return Ticket(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Type.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Ticket?> {
            return arrayOfNulls(size)
        }
    }
}
