/*
 * Holds a dashboard list block with a header (type, title, background color), an optional button
 * with its action, and child ListItems. createFromJson builds it from JSON and hands each child to
 * ListItem.createFromJson. writeToParcel lets super write the header, then appends the button
 * name, the action and the typed list, which is the order the parcel constructor reads them back.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class ItemList(
    type: String,
    title: String?,
    backgroundColor: String?,
    val buttonName: String?,
    val buttonAction: Action?,
    val items: List<ListItem>
) : Item(type, title, backgroundColor) {
    /**
     * type, title and backgroundColor come first, as super.writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Action::class.java.classLoader),
        parcel.createTypedArrayList(ListItem.CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(buttonName)
        parcel.writeParcelable(buttonAction, flags)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemList> {
        override fun createFromParcel(parcel: Parcel): ItemList {
            return ItemList(parcel)
        }

        override fun newArray(size: Int): Array<ItemList?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): ItemList? {
            json ?: return null

            val type = json.getString("type")
            val title = json.optString("title")
            val backgroundColor = json.optString("background_color")

            val buttonJson = json.optJSONObject("button")
            // The button name here uses getString, so a button object without a name throws
            // JSONException. When there is no button object, both name and action are null.
            val buttonName = buttonJson?.getString("name")
            val buttonAction = Action.createFromJson(buttonJson?.optJSONObject("action"))

            val itemsList = mutableListOf<ListItem>()
            val itemsJson = json.getJSONArray("items")
            for (i in 0 until itemsJson.length()) {
                // optJSONObject returns null for entries that are not JSON objects, and those are
                // skipped, so items [obj, "x", obj] yields two ListItems. A child missing a
                // required field throws and aborts the whole list.
                ListItem.createFromJson(itemsJson.optJSONObject(i))?.apply {
                    itemsList.add(this)
                }
            }

            return ItemList(
                type,
                title,
                backgroundColor,
                buttonName,
                buttonAction,
                itemsList
            )
        }
    }
}
