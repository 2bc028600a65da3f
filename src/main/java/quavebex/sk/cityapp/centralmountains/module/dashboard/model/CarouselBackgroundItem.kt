/*
 * Models a carousel entry with a title, a background image and an optional action, parsed from
 * JSON and moved through a Parcel in title, background, action order.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/*
 {
    "title": "Immersive",
    "background": "background_url",
    "action": {
        ...
      }
    },
 }
 */
class CarouselBackgroundItem(val title: String, val background: String, val action: Action?) : Parcelable {
    /**
     * Reads both strings with non-null assertions, which match the non-null values that
     * writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Action::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(background)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarouselBackgroundItem> {
        override fun createFromParcel(parcel: Parcel): CarouselBackgroundItem {
            return CarouselBackgroundItem(parcel)
        }

        override fun newArray(size: Int): Array<CarouselBackgroundItem?> {
            return arrayOfNulls(size)
        }

        /**
         * Throws JSONException when background is missing, while a missing title becomes an empty
         * string.
         */
        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): CarouselBackgroundItem? {
            if (json == null) {
                return null
            }
            val title = json.optString("title")
            val background = json.getString("background")
            // An action that is absent or fails to parse leaves action null and does not fail the
            // item.
            val action = Action.createFromJson(json.optJSONObject("action"))
            return CarouselBackgroundItem(title, background, action)
        }
    }
}
