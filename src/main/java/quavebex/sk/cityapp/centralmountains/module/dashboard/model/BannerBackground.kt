/*
 * Describes a banner background as a color, an image URL and the image's width and height.
 * createFromJson turns the background JSON object into this type, and the Parcel methods copy the
 * four fields in the order color, url, width, height.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/*
{
    "type": "grid-background",
    "background": {
        "color": "",
        "url": "https://image.example/image.png",
        "width":
        "height":
    },
}
 */
class BannerBackground(val color: String, val url: String, val width: Int, val height: Int) : Parcelable {
        /**
         * Strings are read with non-null assertions, which hold for data written by writeToParcel
         * because color and url are non-null properties.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(color)
                parcel.writeString(url)
                parcel.writeInt(width)
                parcel.writeInt(height)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<BannerBackground> {
                override fun createFromParcel(parcel: Parcel): BannerBackground {
                        return BannerBackground(parcel)
                }

                override fun newArray(size: Int): Array<BannerBackground?> {
                        return arrayOfNulls(size)
                }

                fun createFromJson(json: JSONObject?): BannerBackground? {
                        if (json == null) return null
                        return try {
                                // Only color is optional and defaults to an empty string; url,
                                // width and height are required.
                                val color = json.optString("color")
                                val url = json.getString("url")
                                val width = json.getInt("width")
                                val height = json.getInt("height")
                                BannerBackground(color, url, width, height)
                        } catch (e: JSONException){
                                null
                        }
                }
        }

}
