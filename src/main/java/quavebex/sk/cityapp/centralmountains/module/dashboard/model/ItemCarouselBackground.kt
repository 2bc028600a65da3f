/*
 * Models a carousel dashboard item with a background color, a list of CarouselBackgroundItem
 * entries and an optional button label, and it can be built from JSON or a Parcel. Writing and
 * reading the Parcel follow the same fixed field order, and the items go through as a typed list.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ItemCarouselBackground (type: String, title: String, backgroundColor: String, val items: List<CarouselBackgroundItem>, val button: String?) : Item(type, title, backgroundColor) {
    /**
     * Reads must stay in the order writeToParcel writes them. The !! calls throw if the first
     * three strings or the list come back null, so button is the only field allowed to be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(CarouselBackgroundItem)!!,
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(backgroundColor)
        parcel.writeTypedList(items)
        parcel.writeString(button)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemCarouselBackground> {
        override fun createFromParcel(parcel: Parcel): ItemCarouselBackground {
            return ItemCarouselBackground(parcel)
        }

        override fun newArray(size: Int): Array<ItemCarouselBackground?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): ItemCarouselBackground? {

            return json?.let {
                val type = it.getString("type")
                val title = it.optString("title")
                val backgroundColor = it.optString("background_color")
                val items = arrayListOf<CarouselBackgroundItem>()
                // items is required: getJSONArray throws JSONException if it is absent. Entries
                // whose factory returns null are dropped, so three entries with one invalid give a
                // list of two.
                val itemsJson = it.getJSONArray("items")

                for (i in 0 until itemsJson.length()) {
                    val item = CarouselBackgroundItem.createFromJson(itemsJson.optJSONObject(i))
                    item?.let { items.add(it) }
                }

                // This is null when there is no button object, and an empty string when the object
                // has no name.
                val button = it.optJSONObject("button")?.optString("name")

                return ItemCarouselBackground(type, title, backgroundColor, items, button)
            }
        }
    }
}
