/*
 * Models a footer element with a background value and optional action, parsed from an outer JSON
 * object plus a nested item object. Its parcel layout differs from the base Item: type,
 * backgroundColor, itemTitle, title, background, action. The parcel constructor reads them in that
 * same order.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ItemBackgroundFooter(type: String, backgroundColor: String?, val itemTitle: String?, title: String, val background: String, val action: Action?): Item(type, title, backgroundColor) {

    /**
     * title and background are read with !!, matching their non-null declarations.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Action::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(backgroundColor)
        parcel.writeString(itemTitle)
        parcel.writeString(title)
        parcel.writeString(background)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemBackgroundFooter> {
        override fun createFromParcel(parcel: Parcel): ItemBackgroundFooter {
            return ItemBackgroundFooter(parcel)
        }

        override fun newArray(size: Int): Array<ItemBackgroundFooter?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): ItemBackgroundFooter? {
            if (json == null) {
                return null
            }

            with (json) {
                val type = getString("type")
                val backgroundColor = optString("background_color")
                // The outer title is kept as itemTitle, while the base title comes from the nested
                // item.
                val itemTitle = optString("title")

                // The nested item object and its background key are required; missing either
                // throws JSONException.
                val itemJson = getJSONObject("item")
                with (itemJson) {
                    val title = optString("title")
                    val background = getString("background")
                    val action = Action.createFromJson(optJSONObject("action"))

                    return ItemBackgroundFooter(type, backgroundColor, itemTitle, title, background, action)
                }
            }
        }
    }
}
