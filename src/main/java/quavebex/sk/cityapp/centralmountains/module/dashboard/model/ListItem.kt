/*
 * Holds one row of an ItemList: title, subtitle, body, an optional image and an optional action.
 * createFromJson reads it from JSON, and the Parcelable members carry it through a Parcel, writing
 * and reading the same five slots in the same order.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class ListItem(
    val title: String,
    val subtitle: String,
    val body: String,
    val image: String?,
    val action: Action?
) : Parcelable {
    /**
     * title, subtitle and body are read with !!, so null in those slots throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable(Action::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(body)
        parcel.writeString(image)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ListItem> {
        override fun createFromParcel(parcel: Parcel): ListItem {
            return ListItem(parcel)
        }

        override fun newArray(size: Int): Array<ListItem?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): ListItem? {
            json ?: return null

            // title, subtitle and body are required and throw JSONException when missing; image is
            // null only when the key is absent.
            return ListItem(
                json.getString("title"),
                json.getString("subtitle"),
                json.getString("body"),
                if (json.has("image")) json.getString("image") else null,
                Action.createFromJson(json.optJSONObject("action"))
            )
        }
    }
}
