/*
 * Holds one wallet account: its id, its name, the customer's full name and the remaining balance
 * with its unit. It can be built from a JSON response or passed between Android components as a
 * Parcelable. The parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, so any new field has to be added to both at the same position.
 */
package quavebex.sk.cityapp.centralmountains.module.wallet.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class Account(val id: String, val name: String, val fullName: String, val amount: Double, val unit: String) : Parcelable {
    /**
     * Reads id, name, fullName, amount and unit in write order; each !! throws if a string slot
     * holds null.
     */
    constructor(parcel: Parcel) : this(
    parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(fullName)
        parcel.writeDouble(amount)
        parcel.writeString(unit)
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
         * Expects data.id, data.attributes.name, data.attributes.customer.name and
         * data.attributes.remaining with value and unit. Returns null only for a null json; any
         * missing key makes org.json throw JSONException instead.
         */
        fun createFromJson(json: JSONObject?): Account? {
            json?.let {
                val accountData = it.getJSONObject("data")
                val attributes = accountData.getJSONObject("attributes")
                val id = accountData.getString("id")
                val name = attributes.getString("name")
                val customer = attributes.getJSONObject("customer")
                val fullName = customer.getString("name")
                val remainingJson = attributes.getJSONObject("remaining")
                val amount = remainingJson.getDouble("value")
                val unit = remainingJson.getString("unit")
                return Account(id, name, fullName, amount, unit)
            }
            return null
        }
    }
}
