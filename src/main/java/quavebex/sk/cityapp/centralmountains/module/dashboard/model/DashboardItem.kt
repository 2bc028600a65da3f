/*
 * Parses a dashboard section with an optional title, a numeric layout type and a list of
 * HomeItemV2 entries, and carries it through a Parcel. The JSON type string is mapped onto the
 * TYPE_ constants declared here, and each entry is parsed by HomeItemV2.createFromJson. The Parcel
 * order is title, type, then the typed item list.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

const val TYPE_CAROUSEL = 0
const val TYPE_GRID_ICON = 1
const val TYPE_GRID_BACKGROUND = 2

/*
{
    "title": "title",
    "type": "type",
    "items": [
        ...
    ]
}
 */
class DashboardItem(val title: String?, type: Int, val items: List<HomeItemV2>) : TypeItem(type), Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.createTypedArrayList(HomeItemV2.CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DashboardItem> {
        override fun createFromParcel(parcel: Parcel): DashboardItem {
            return DashboardItem(parcel)
        }

        override fun newArray(size: Int): Array<DashboardItem?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): DashboardItem? {
            if (json == null) {
                return null
            }
            return try {
                // title is null only when the key is absent, so a present but empty title stays an
                // empty string.
                val title = if (json.has("title")) json.optString("title") else null
                // For example "grid-icon" becomes TYPE_GRID_ICON (1), and any unrecognised string
                // becomes -1; a missing type throws and the section becomes null.
                val type = when(json.getString("type")) {
                    "carousel" -> TYPE_CAROUSEL
                    "grid-icon" -> TYPE_GRID_ICON
                    "grid-background" -> TYPE_GRID_BACKGROUND
                    else -> -1
                }
                val listItems = ArrayList<HomeItemV2>()
                // The items array is required. An element that is not a JSON object discards the
                // whole section, while entries that HomeItemV2 rejects with null are skipped.
                val listItemsArray = json.getJSONArray("items")
                for (i  in 0 until listItemsArray.length()) {
                    val homeItem = listItemsArray.getJSONObject(i)
                    val item = HomeItemV2.createFromJson(homeItem)
                    if (item != null) {
                        listItems.add(item)
                    }
                }
                DashboardItem(title, type, listItems)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
