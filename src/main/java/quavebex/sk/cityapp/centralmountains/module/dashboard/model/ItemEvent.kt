/*
 * Models an event dashboard item that flattens a nested JSON event into plain string fields plus
 * an optional Action; the event holds category, category text and point-of-interest objects.
 * Almost every field is required: the JSON factory throws JSONException on a missing key, and the
 * Parcel constructor throws on a null string. Both paths therefore produce instances with every
 * string set.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Passes null as the base item's background color; the event's own background is kept in the
 * separate background field.
 */
class ItemEvent(type: String, title: String, val dotColor: String, val eventTitle: String, val categoryBackground: String,
                val categoryValue: String, val categoryColor: String, val background: String, val icon: String,
                val poiIcon: String, val poiName: String, val description: String, val button: String,
                val action: Action?) : Item(type, title, null) {
    /**
     * Thirteen strings and then the action are read in exactly the order writeToParcel writes
     * them. A field reordered on only one side would shift every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(Action::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(dotColor)
        parcel.writeString(eventTitle)
        parcel.writeString(categoryBackground)
        parcel.writeString(categoryValue)
        parcel.writeString(categoryColor)
        parcel.writeString(background)
        parcel.writeString(icon)
        parcel.writeString(poiIcon)
        parcel.writeString(poiName)
        parcel.writeString(description)
        parcel.writeString(button)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemEvent> {
        override fun createFromParcel(parcel: Parcel): ItemEvent {
            return ItemEvent(parcel)
        }

        override fun newArray(size: Int): Array<ItemEvent?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): ItemEvent? {

            return json?.let {
                val type = it.getString("type")
                val title: String
                val dotColor: String

                // title may be a plain string or an object. {"title":"Today"} gives the title
                // Today with the fixed default dot color, while
                // {"title":{"value":"Today","color":"#FF0000"}} takes both values from the object.
                // A missing color in the object, or a missing title key, throws.
                if (it.optJSONObject("title") == null) {
                    title = it.getString("title")
                    dotColor = "#64DD17"
                } else {
                    title = it.getJSONObject("title").getString("value")
                    dotColor = it.getJSONObject("title").getString("color")
                }

                val eventJson = it.getJSONObject("event")
                val eventTitle = eventJson.getString("title")
                val background = eventJson.getString("background")
                val description = eventJson.getString("description")
                // icon is the only event field that may be absent, and it then becomes an empty
                // string.
                val icon = eventJson.optString("icon")
                val categoryJson = eventJson.getJSONObject("category")
                val categoryBackground = categoryJson.getString("background")
                val categoryTextJson = categoryJson.getJSONObject("text")
                val categoryValue = categoryTextJson.getString("value")
                val categoryColor = categoryTextJson.getString("color")
                val poiJson = eventJson.getJSONObject("poi")
                val poiIcon = poiJson.getString("icon")
                val poiName = poiJson.getString("name")
                // button is read from the top level, not from event, and it is required; action is
                // optional.
                val button = it.getString("button")
                val action = Action.createFromJson(it.optJSONObject("action"))
                return ItemEvent(type, title, dotColor, eventTitle, categoryBackground, categoryValue, categoryColor, background, icon, poiIcon, poiName, description, button, action)
            }
        }
    }
}
