/*
 * Represents one transaction as a Transaction subclass, built from an API JSON element by
 * createFromJson or rebuilt from a Parcel. createFromJson reads fields from attributes,
 * relationships and links, and uses null, false or empty strings where optional parts are absent.
 * writeToParcel writes all thirteen fields in constructor order and the Parcel constructor reads
 * them back in that order, so adding or moving a field means changing both.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class TransactionData(
    val type: String, val id: String, val name: String, date: String, val amount: Double,
    val unit: String, val marked: Boolean, val icon: String?, val accountPhone: String?,
    val accountName: String?, val relationshipsType: String, val relationshipsId: String,
    val url: String
) : Transaction(date), Parcelable {
    /**
     * Each value read with !! must have been written non-null; only icon, accountPhone and
     * accountName are read as nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(id)
        parcel.writeString(name)
        // date is not declared in this class; the value written comes from Transaction, which
        // received it in the constructor.
        parcel.writeString(date)
        parcel.writeDouble(amount)
        parcel.writeString(unit)
        parcel.writeByte(if (marked) 1 else 0)
        parcel.writeString(icon)
        parcel.writeString(accountPhone)
        parcel.writeString(accountName)
        parcel.writeString(relationshipsType)
        parcel.writeString(relationshipsId)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionData> {
        override fun createFromParcel(parcel: Parcel): TransactionData {
            return TransactionData(parcel)
        }

        override fun newArray(size: Int): Array<TransactionData?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): TransactionData? {

            // A null element gives null, which parseTransactionList then leaves out.
            if (json == null) return null

            val type = json.getString("type")

            val id = json.getString("id")
            val name = json.getJSONObject("attributes").getString("name")
            val date = json.getJSONObject("attributes").getJSONObject("date").getString("currency")
            val amount = json.getJSONObject("attributes").getJSONObject("amount").getDouble("value")
            val unit = json.getJSONObject("attributes").getJSONObject("amount").getString("unit")
            // A missing marked key means false; a present key must hold a boolean, or getBoolean
            // throws.
            val marked = if (json.getJSONObject("attributes").has("marked")) json.getJSONObject(
                "attributes"
            ).getBoolean("marked") else false
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // gives a null icon.
            val icon = if (!json.getJSONObject("attributes").isNull("icon")) json.getJSONObject("attributes").getString("icon") else null
            // When reference_type.data is absent or null, both relationship fields become empty
            // strings instead of null, which keeps them valid for the !! reads in the Parcel
            // constructor.
            val relationshipsType = if (json.getJSONObject("relationships").getJSONObject("reference_type").isNull("data")) "" else json.getJSONObject(
                "relationships"
            ).getJSONObject("reference_type").getJSONObject("data").getString("type")
            val relationshipsId = if (json.getJSONObject("relationships").getJSONObject("reference_type").isNull("data")) "" else json.getJSONObject(
                "relationships"
            ).getJSONObject("reference_type").getJSONObject("data").getString("id")
            val url = json.getJSONObject("links").getString("self")
            val account = json.getJSONObject("attributes").getJSONObject("account")

            // Sender is checked before receiver, so an account holding both, such as
            // {sender:{customer:…}, receiver:{customer:…}}, uses the sender's customer; with
            // neither, the phone and name stay null.
            val customer: JSONObject? = if (account.has("sender")) {
                account.getJSONObject("sender").getJSONObject("customer")
            } else if (account.has("receiver")) {
                account.getJSONObject("receiver").getJSONObject("customer")
            } else {
                null
            }

            // When a customer is present it must contain both keys, because getString throws if
            // either is missing.
            val accountPhone = customer?.getString("quavebex_chat_username")
            val accountName = customer?.getString("name")

            return TransactionData(
                type,
                id,
                name,
                date,
                amount,
                unit,
                marked,
                icon,
                accountPhone,
                accountName,
                relationshipsType,
                relationshipsId,
                url
            )
        }
    }
}
