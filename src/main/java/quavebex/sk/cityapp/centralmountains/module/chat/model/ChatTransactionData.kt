/*
 * Holds one transaction read from a nested JSON object and lets it pass between Android components
 * as a Parcelable. createFromJson fetches required keys with getX calls, which throw JSONException
 * when a key is missing. Optional parts fall back to defaults: 0.0 and null for the remaining
 * amount, false for marked, empty strings for relationships and url, and null for account phone
 * and name. writeToParcel and the Parcel constructor must handle the fields in the same order and
 * with the same types, so adding a field means changing both.
 */
package quavebex.sk.cityapp.centralmountains.module.chat.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class ChatTransactionData(
    val type: String,       // "type": "transaction",
    val id: String,         // "id": "e579f684-7a3e-45f7-9ad4-9f011595220a",
    val name: String,       // "name": "Common name of the transaction",
    val date: String,       // "transaction": "2020-01-06 00:00:00",
    val expiredDate: String, // "expired": "2020-01-06 00:00:00",
    val currencyDate: String, // "currency": "2020-01-06 00:00:00",
    val canceledDate: String, // "canceled": "2020-01-06 00:00:00",
    val amount: Double,     // "value": 50.00,
    val unit: String,       // "unit": "EUR"
    val remainAmount: Double, // optional value, it is 0 if key does not exist
    val remainUnit: String?, // "transaction_remaining"->  "unit": "EUR"
    val marked: Boolean,     // "marked": false,
    val icon: String?,        // "icon": "CASH",
    val accountPhone: String?,
    val accountName: String?,

    // Extracting from "relationships" -> "reference_type" -> "data"
    val relationshipsType: String, // "type"
    val relationshipsId: String,    // "id"

    val url: String // "links" -> "self"
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them. Fields read with !! throw
     * NullPointerException if a null was written there; only remainUnit, icon, accountPhone and
     * accountName may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(date)
        parcel.writeString(expiredDate)
        parcel.writeString(currencyDate)
        parcel.writeString(canceledDate)
        parcel.writeDouble(amount)
        parcel.writeString(unit)
        parcel.writeDouble(remainAmount)
        parcel.writeString(remainUnit)
        parcel.writeByte(if (marked) 1 else 0)
        parcel.writeString(icon)
        parcel.writeString(accountPhone)
        parcel.writeString(accountName)
        parcel.writeString(relationshipsType)
        parcel.writeString(relationshipsId)
        parcel.writeString(url)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable unmarshalling
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<ChatTransactionData> {
        override fun createFromParcel(parcel: Parcel): ChatTransactionData {
            return ChatTransactionData(parcel)
        }

        override fun newArray(size: Int): Array<ChatTransactionData?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): ChatTransactionData? {
            // A null object yields null rather than an exception; callers must handle both
            // outcomes.
            if (json == null) {
                return null
            }

            val type = json.getString("type")
            val id = json.getString("id")
            // attributes.name, all four keys under attributes.date, and attributes.amount.value
            // and unit are required; a missing one throws.
            val name = json.getJSONObject("attributes").getString("name")
            val dateObject = json.getJSONObject("attributes").getJSONObject("date")
            val date = dateObject.getString("transaction")
            val expiredDate = dateObject.getString("expired")
            val currencyDate = dateObject.getString("currency")
            val canceledDate = dateObject.getString("canceled")
            val amount = json.getJSONObject("attributes").getJSONObject("amount").getDouble("value")
            val unit = json.getJSONObject("attributes").getJSONObject("amount").getString("unit")
            val remainAmount: Double
            val remainUnit: String?
            if (json.getJSONObject("attributes").has("transaction_remaining")) {
                remainAmount = json.getJSONObject("attributes").getJSONObject("transaction_remaining").getDouble("value")
                remainUnit = json.getJSONObject("attributes").getJSONObject("transaction_remaining").getString("unit")
            } else {
                remainAmount = 0.0
                remainUnit = null
            }
            // For example, attributes without "marked" give false, and "marked": true gives true.
            val marked = if (json.getJSONObject("attributes").has("marked")) {
                json.getJSONObject("attributes").getBoolean("marked")
            } else {
                false
            }
            // isNull is true both for a missing key and for a JSON null, so icon may be left out
            // entirely.
            val icon = if (json.getJSONObject("attributes").isNull("icon")) {
                null
            } else {
                json.getJSONObject("attributes").getString("icon")
            }


            val relationshipsType: String
            val relationshipsId: String
            if (json.has("relationships")) {
                // With relationships present, reference_type is required; a missing or null data
                // gives "" for both type and id.
                relationshipsType = if (json.getJSONObject("relationships").getJSONObject("reference_type").isNull("data")) {
                    ""
                } else {
                    json.getJSONObject("relationships").getJSONObject("reference_type").getJSONObject("data").getString("type")
                }
                relationshipsId = if (json.getJSONObject("relationships").getJSONObject("reference_type").isNull("data")) {
                    ""
                } else {
                    json.getJSONObject("relationships").getJSONObject("reference_type").getJSONObject("data").getString("id")
                }
            } else {
                relationshipsType = ""
                relationshipsId = ""
            }

            // A record without links gets an empty url, not null.
            val url = if (json.has("links")) {
                json.getJSONObject("links").getString("self")
            } else {
                ""
            }

            // Customer of the sender, otherwise of the receiver
            val accObject = json.getJSONObject("attributes").getJSONObject("account")
            // Sender takes priority over receiver. With neither, phone and accountName stay null.
            // A customer object lacking quavebex_chat_username or name throws.
            val account = if (accObject.has("sender")) {
                accObject.getJSONObject("sender").getJSONObject("customer")
            } else {
                if (accObject.has("receiver")) {
                    accObject.getJSONObject("receiver").getJSONObject("customer")
                } else {
                    null
                }
            }

            val phone = account?.getString("quavebex_chat_username")

            val accountName = account?.getString("name")

            return ChatTransactionData(
                type = type,
                id = id,
                name = name,
                date = date,
                expiredDate = expiredDate,
                currencyDate = currencyDate,
                canceledDate = canceledDate,
                amount = amount,
                unit = unit,
                remainAmount = remainAmount,
                remainUnit = remainUnit,
                marked = marked,
                icon = icon,
                accountPhone = phone,
                accountName = accountName,
                relationshipsType = relationshipsType,
                relationshipsId = relationshipsId,
                url = url
            )
        }
    }
}
