/*
 * Models a dashboard banner item that can be built from a JSON object or moved through an Android
 * Parcel. The JSON factory and the Parcel constructor both end in the primary constructor, which
 * takes the base item's background color from the banner background instead of storing it
 * separately.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * The color handed to Item is background?.color, so a banner without a background gets a null
 * color.
 */
class ItemBanner (type: String, title: String, val button: String, val background: BannerBackground?, val action: Action?) : Item(type, title, background?.color) {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(BannerBackground::class.java.classLoader),
            parcel.readParcelable(Action::class.java.classLoader)) {
    }

    /**
     * The write order must match the reads in the Parcel constructor. The color is not written,
     * because it is derived again from background when the item is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(button)
        parcel.writeParcelable(background, flags)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemBanner> {
        override fun createFromParcel(parcel: Parcel): ItemBanner {
            return ItemBanner(parcel)
        }

        override fun newArray(size: Int): Array<ItemBanner?> {
            return arrayOfNulls(size)
        }

        /**
         * A null input returns null. type is required, and getString throws JSONException when it
         * is missing; title and button fall back to an empty string.
         */
        fun createFromJson(json: JSONObject?): ItemBanner? {
            return json?.let {
                val type = json.getString("type")
                val title = json.optString("title")
                val button = json.optString("button")
                val background = BannerBackground.createFromJson(json.optJSONObject("background"))
                val action = Action.createFromJson(json.optJSONObject("action"))
                return ItemBanner(type, title, button, background, action)
            }
        }
    }
}
