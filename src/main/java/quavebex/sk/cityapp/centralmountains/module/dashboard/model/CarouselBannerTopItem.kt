/*
 * Models a top carousel banner as just an image and an optional action, built from JSON and
 * carried through a Parcel in image-then-action order.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/*
{
  "image": ""
  "content": "Multi-Factor Authentication",
  "button": "Activate",
  "image": "",
  "action": {
    ...
  }
}
 */
class CarouselBannerTopItem(val image: String, val action: Action?) : Parcelable {
    /**
     * Reads image with a non-null assertion, then the nested Action using its class loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(Action::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CarouselBannerTopItem> {
        override fun createFromParcel(parcel: Parcel): CarouselBannerTopItem {
            return CarouselBannerTopItem(parcel)
        }

        override fun newArray(size: Int): Array<CarouselBannerTopItem?> {
            return arrayOfNulls(size)
        }

        /**
         * Only image and action are read; other fields in the JSON, such as content or button, are
         * ignored.
         */
        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): CarouselBannerTopItem? {
            if (json == null) {
                return null
            }
            // A missing image throws JSONException to the caller, whereas a bad action only leaves
            // action null.
            val url = json.getString("image")
            val action = Action.createFromJson(json.optJSONObject("action"))
            return CarouselBannerTopItem(url, action)
        }
    }
}
