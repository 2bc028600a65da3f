/*
 * Payment details shared by the pay screens: recipient name and account id, amount, payer
 * accounts, and the QR body and image reference. It travels in fragment arguments as a Parcelable,
 * and PayFragment overwrites amount with what the user typed; an amount of 0 leaves the sheet's
 * amount field empty.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.model

import android.os.Parcel
import android.os.Parcelable

class Payment(
    var sendTo: String,
    var sendToId: String,
    var amount: Double,
    val accounts: ArrayList<Account>,
    var qrBody: String?,
    var qrImage: String?
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them, and the accounts list is filled by
     * readList with Account's class loader; changing either order breaks the other.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        ArrayList<Account>().apply { parcel.readList(this, Account::class.java.classLoader) },
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sendTo)
        parcel.writeString(sendToId)
        parcel.writeDouble(amount)
        parcel.writeList(accounts)
        parcel.writeString(qrBody)
        parcel.writeString(qrImage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Payment> {
        override fun createFromParcel(parcel: Parcel): Payment {
            return Payment(parcel)
        }

        override fun newArray(size: Int): Array<Payment?> {
            return arrayOfNulls(size)
        }
    }



}
