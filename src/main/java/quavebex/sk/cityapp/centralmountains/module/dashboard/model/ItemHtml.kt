/*
 * Holds an HTML-bodied dashboard item. createFromJson builds it from a JSON object, and the
 * Parcelable members copy it through a Parcel. The parcel constructor reads the fields in the
 * exact order that writeToParcel writes them: type, title, body, button, background color, action.
 * Any field that is added or moved must change in both places, or every later field reads the
 * wrong slot.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class ItemHtml(
    type: String,
    title: String,
    val body: String,
    val button: String?,
    backgroundColor: String?,
    val action: Action?
) : Item(type, title, backgroundColor) {
    /**
     * type, title and body are read with !!, so a parcel holding null in any of those slots throws
     * instead of building the item.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Action::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(button)
        parcel.writeString(backgroundColor)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemHtml> {
        override fun createFromParcel(parcel: Parcel): ItemHtml {
            return ItemHtml(parcel)
        }

        override fun newArray(size: Int): Array<ItemHtml?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): ItemHtml? {
            if (json == null) {
                return null
            }
            // type and body use getString and throw JSONException when absent, while title and
            // background_color use optString, which yields an empty string instead.
            val type = json.getString("type")
            val title = json.optString("title")
            val backgroundColor = json.optString("background_color")
            val body = json.getString("body")

            val buttonJson = json.optJSONObject("button")
            // button is null when there is no button object, but an empty string when the object
            // has no name key.
            val button = buttonJson?.optString("name")

            return ItemHtml(
                type,
                title,
                body,
                button,
                backgroundColor,
                Action.createFromJson(buttonJson?.optJSONObject("action"))
            )
        }
    }
}
