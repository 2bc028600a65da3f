/*
 * Holds a dashboard block of matches: a header plus a list of MatchesItem children. createFromJson
 * builds it from JSON, and the Parcelable members copy it through a Parcel. writeToParcel writes
 * type, title, background color and the typed list itself, in the order the parcel constructor
 * reads them.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class ItemMatches(
    type: String,
    title: String,
    backgroundColor: String,
    val matches: List<MatchesItem>
) : Item(type, title, backgroundColor) {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(MatchesItem.CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(backgroundColor)
        parcel.writeTypedList(matches)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemMatches> {
        override fun createFromParcel(parcel: Parcel): ItemMatches {
            return ItemMatches(parcel)
        }

        override fun newArray(size: Int): Array<ItemMatches?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): ItemMatches? {
            json ?: return null

            val type = json.getString("type")
            // optString gives an empty string for a missing key, which keeps the non-null title
            // and backgroundColor parameters satisfied.
            val title = json.optString("title")
            val backgroundColor = json.optString("background_color")

            val itemsList = mutableListOf<MatchesItem>()
            val itemsJson = json.getJSONArray("items")
            for (i in 0 until itemsJson.length()) {
                // Entries that optJSONObject cannot read as objects become null and are skipped,
                // so the list may be shorter than the JSON array.
                MatchesItem.createFromJson(itemsJson.optJSONObject(i))?.apply {
                    itemsList.add(this)
                }
            }

            return ItemMatches(type, title, backgroundColor, itemsList)
        }
    }
}
