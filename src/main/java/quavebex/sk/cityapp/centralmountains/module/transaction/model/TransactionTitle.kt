/*
 * Holds a date and a title as a parcelable Transaction with no other data.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.model

import android.os.Parcel
import android.os.Parcelable

class TransactionTitle(date: String, val title: String) : Transaction(date), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    /**
     * Writes date and then title, the order the Parcel constructor reads them in; both are read
     * with !!, so neither may be written as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionTitle> {
        override fun createFromParcel(parcel: Parcel): TransactionTitle {
            return TransactionTitle(parcel)
        }

        override fun newArray(size: Int): Array<TransactionTitle?> {
            return arrayOfNulls(size)
        }
    }
}
