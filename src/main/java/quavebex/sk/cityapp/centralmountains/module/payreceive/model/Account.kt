/*
 * A payer account that the QR response lists and the pay sheet offers in its spinner. It passes
 * between fragments in their arguments as a Parcelable and is read from JSON by parseFromJson.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class Account(val id: String, val name: String, val selected: Boolean) : Parcelable {
    /**
     * Reads id, name and the selected byte in the order writeToParcel writes them; any nonzero
     * byte means selected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            return Account(parcel)
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }

        /**
         * All three keys are required; a missing one throws JSONException, which getQRImage turns
         * into code 410.
         */
        fun parseFromJson(json: JSONObject): Account {
            val id = json.getString("id")
            val name = json.getString("name")
            val selected = json.getBoolean("selected")
            return Account(id, name, selected)
        }
    }

}
