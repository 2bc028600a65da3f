/*
 * Immutable TV channel model that can be built either from a JSON object or from a parcel. The
 * secondary constructor reads the three strings in the order writeToParcel writes them, and
 * CREATOR delegates to it.
 */
package quavebex.sk.cityapp.centralmountains.module.tvplayer.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

/**
 * One TV channel: its name, logo and stream. Parcel order is name, logoUrl, streamUrl.
 */
class Channel(val name: String, val logoUrl: String, val streamUrl: String) : Parcelable {

    /**
     * Each read is asserted non-null because writeToParcel only ever writes the three non-null
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(logoUrl)
        parcel.writeString(streamUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            return Channel(parcel)
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null when json is null or lacks "name", "logo" or "stream".
         */
        fun createFromJson(json: JSONObject?): Channel? {
            if (json == null) {
                return null
            }
            // getString throws JSONException when a key is absent, and catching it here turns an
            // incomplete channel into null instead of a crash.
            return try {
                Channel(json.getString("name"), json.getString("logo"), json.getString("stream"))
            } catch (e: JSONException) {
                null
            }
        }
    }
}
