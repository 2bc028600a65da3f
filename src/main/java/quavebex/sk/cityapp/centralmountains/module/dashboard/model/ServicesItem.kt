/*
 * Wraps a titled group of service items together with a layout code kept in TypeItem, and builds
 * it from JSON or from a Parcel. The JSON type string picks the layout code, and Gson parses the
 * item contents from the same whole JSON object into ServicesItemsV2. The Parcel constructor reads
 * title, type and items in the order writeToParcel writes them.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.cityapp.centralmountains.module.services.model.ServicesItemsV2

import com.google.gson.Gson

import org.json.JSONException
import org.json.JSONObject

class ServicesItem(
    val title: String?,
    type: Int,
    val items: ServicesItemsV2
): TypeItem(type), Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(ServicesItemsV2::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeParcelable(items, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServicesItem> {
        fun createFromJson(json: JSONObject?): ServicesItem? {
            try {
                if (json == null) return null
                // The title stays null when the key is absent, and a null title is also what
                // writeString and readString carry through the Parcel.
                val title = if (json.has("title")) json.optString("title") else  null

                val type = json.getString("type")
                // Unknown layout names map to -1; for example, "list" gives -1 while "grid-icon"
                // gives 1.
                val displayType = when(type) {
                    "carousel" -> 0
                    "grid-icon" -> 1
                    "grid-background" -> 2
                    else -> -1
                }

                val items = Gson().fromJson(json.toString(), ServicesItemsV2::class.java)

                return ServicesItem(title, displayType, items!!)
            } catch (e: JSONException) {
                return null
            }
        }

        override fun createFromParcel(parcel: Parcel): ServicesItem {
            return ServicesItem(parcel)
        }

        override fun newArray(size: Int): Array<ServicesItem?> {
            return arrayOfNulls(size)
        }
    }


}
