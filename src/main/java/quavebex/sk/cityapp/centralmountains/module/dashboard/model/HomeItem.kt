/*
 * Represents a home-screen entry that is parsed from JSON and can be passed between Android
 * components as a Parcelable; the parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class HomeItem(val title: String, val icon: String, val color: String, val action: Action?): Parcelable {

    /**
     * Each string read uses !!, so a parcel holding null in those slots throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Action::class.java.classLoader!!)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(color)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeItem> {

        override fun createFromParcel(parcel: Parcel): HomeItem {
            return HomeItem(parcel)
        }

        override fun newArray(size: Int): Array<HomeItem?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): HomeItem? {

            if (json == null) {
                return null
            }

            // title, icon and color are mandatory and a missing key throws JSONException, whereas
            // a missing or non-object action just gives a null action.
            val title = json.getString("title")
            val icon = json.getString("icon")
            val color = json.getString("color")
            val action = Action.createFromJson(json.optJSONObject("action"))

            return HomeItem(title, icon, color, action)
        }
    }
}
