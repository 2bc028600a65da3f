/*
 * Carries an ordered ticket's data, with Gson mapping each JSON key in @SerializedName onto a
 * nullable field, and lets Android pass it in a Parcel. writeToParcel and the Parcel constructor
 * must visit the fields in exactly the same order. Each non-String field is preceded by an int
 * flag, 0 for null and 1 for a value, while Strings are written directly. The nested bonuses and
 * ticket are handed to their own Parcelable code, so their layout must also match on both sides.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * validityDelay is the only var and defaults to null, so it can be set after construction or
 * parsing.
 */
data class OrderTicket(
        @SerializedName("bonuses") val bonuses: List<Bonuse>?,
        @SerializedName("createdAt") val createdAt: String?,
        @SerializedName("id") val id: Long?,
        @SerializedName("identifier") val identifier: String?,
        @SerializedName("price") val price: Double?,
        @SerializedName("qrContent") val qrContent: String?,
        @SerializedName("ticket") val ticket: Ticket?,
        @SerializedName("validFrom") val validFrom: String?,
        @SerializedName("validTo") val validTo: String?,
        @SerializedName("validity") val validity: Long?,
        @SerializedName("validityDelay") var validityDelay: Long? = null): Parcelable {
    companion object CREATOR : Parcelable.Creator<OrderTicket> {
        override fun createFromParcel(parcel: Parcel): OrderTicket = OrderTicket(parcel)

        override fun newArray(size: Int): Array<OrderTicket?> = arrayOfNulls(size)
    }

    /**
     * Each readInt() flag is read before its value. For bonuses, a second readInt() gives the
     * count, evaluated once; a flag of 1 and a count of 2 reads two Bonuse entries.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else mutableListOf<Bonuse>().apply { for (i in 0 until parcel.readInt()) add(Bonuse.createFromParcel(parcel)) },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Ticket.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes flag 1, then the size, then each item, the layout the constructor's list branch
        // reads back.
        when (bonuses == null) {
            true  -> parcel.writeInt(0)
            false -> {
                parcel.writeInt(1)
                parcel.writeInt(bonuses.size)
                for (bonuse in bonuses) bonuse.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(createdAt)

        when (id == null) {
            true  -> parcel.writeInt(0)
            false -> {
                parcel.writeInt(1)
                parcel.writeLong(id)
            }
        }

        parcel.writeString(identifier)

        when (price == null) {
            true  -> parcel.writeInt(0)
            false -> {
                parcel.writeInt(1)
                parcel.writeDouble(price)
            }
        }

        parcel.writeString(qrContent)

        when (ticket == null) {
            true  -> parcel.writeInt(0)
            false -> {
                parcel.writeInt(1)
                ticket.writeToParcel(parcel, flags)
            }
        }

        parcel.writeString(validFrom)
        parcel.writeString(validTo)

        when (validity == null) {
            true  -> parcel.writeInt(0)
            false -> {
                parcel.writeInt(1)
                parcel.writeLong(validity)
            }
        }

        when (validityDelay == null) {
            true  -> parcel.writeInt(0)
            false -> {
                parcel.writeInt(1)
                // The !! is needed because validityDelay is a var, so the compiler does not
                // smart-cast it after the null check.
                parcel.writeLong(validityDelay!!)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
