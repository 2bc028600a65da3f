/*
 * Holds one category group: a date flag, an optional name and a link, written to a Parcel as flag,
 * name, url.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class CategoryGroup(val date: Boolean, val name: String?, val url: String) : Parcelable {
    /**
     * The flag travels as a byte, 1 for true and 0 for false; any non-zero byte reads back as
     * true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString()!!
    )

    constructor(json: JSONObject) : this(
        json.getJSONObject("data").getJSONObject("group").getBoolean("date"),
        json.getJSONObject("data").getJSONObject("group").optString("name"),
        json.getJSONObject("link").getString("href")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (date) 1 else 0)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryGroup> {
        override fun createFromParcel(parcel: Parcel): CategoryGroup {
            return CategoryGroup(parcel)
        }

        override fun newArray(size: Int): Array<CategoryGroup?> {
            return arrayOfNulls(size)
        }
    }
}
