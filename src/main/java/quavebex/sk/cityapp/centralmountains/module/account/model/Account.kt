/*
 * Holds one parsed account as read-only properties and implements Parcelable so instances can
 * travel through Android Parcels. writeToParcel writes seven strings, then five booleans as bytes,
 * then five more strings. The Parcel constructor reads them back in exactly that order. The
 * CREATOR companion is the entry point the framework uses to rebuild instances.
 */
package quavebex.sk.cityapp.centralmountains.module.account.model

import android.os.Parcel
import android.os.Parcelable

class Account(val idString: String,
              val name: String,
              val surname: String,
              val login: String,
              val email: String,
              val customerKey: String,
              val language: String,
              val resident: Boolean,
              val developer: Boolean,
              val notificationPush: Boolean,
              val notificationEmail: Boolean,
              val notificationSound: Boolean,
              val address: String,
              val avatar: String,
              val qrText: String,
              val qrImage: String,
              val accountId: String) : Parcelable{
                /**
                 * Reads must match writeToParcel in order and type, because one mismatch shifts
                 * every later field. The !! throws NullPointerException if a string slot reads
                 * back null.
                 */
                constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idString)
        parcel.writeString(name)
        parcel.writeString(surname)
        parcel.writeString(login)
        parcel.writeString(email)
        parcel.writeString(customerKey)
        parcel.writeString(language)
        // Each boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        parcel.writeByte(if (resident) 1 else 0)
        parcel.writeByte(if (developer) 1 else 0)
        parcel.writeByte(if (notificationPush) 1 else 0)
        parcel.writeByte(if (notificationEmail) 1 else 0)
        parcel.writeByte(if (notificationSound) 1 else 0)
        parcel.writeString(address)
        parcel.writeString(avatar)
        parcel.writeString(qrText)
        parcel.writeString(qrImage)
        parcel.writeString(accountId)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            return Account(parcel)
        }

        override fun newArray(size: Int): Array<Account?> {
            // The array starts filled with nulls for the framework to populate.
            return arrayOfNulls(size)
        }
    }
}
