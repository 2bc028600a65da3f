/*
 * Holds one match entry (date, place, button text, the logo and name of both the resident and
 * guest sides, and an optional action) and builds it either from a JSON object or from a Parcel.
 * createFromJson flattens the nested resident and guest objects into flat fields. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order so that an item
 * survives being passed between Android components.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class MatchesItem(
    val date: String,
    val residentLogo: String,
    val guestLogo: String,
    val residentText: String,
    val guestText: String,
    val place: String,
    val button: String,
    val action: Action?
): Parcelable{
    /**
     * Reads the seven strings in the exact order writeToParcel wrote them, and each !! throws if a
     * null string was stored.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Action::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(residentLogo)
        parcel.writeString(guestLogo)
        parcel.writeString(residentText)
        parcel.writeString(guestText)
        parcel.writeString(place)
        parcel.writeString(button)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchesItem> {
        /**
         * Returns null only for a null input; a missing date, place, button, resident or guest
         * key, or a missing logo or name, throws JSONException to the caller.
         */
        fun createFromJson(json: JSONObject?): MatchesItem? {
            if (json == null) return null
            val date = json.getString("date")
            val place = json.getString("place")
            val button = json.getString("button")

            val resident = json.getJSONObject("resident")
            val residentLogo = resident.getString("logo")
            val residentText = resident.getString("name")

            val guest = json.getJSONObject("guest")
            val guestLogo = guest.getString("logo")
            val guestText = guest.getString("name")

            // The action key is optional, so optJSONObject passes null to Action.createFromJson
            // when the key is absent.
            val action = Action.createFromJson(json.optJSONObject("action"))

            return MatchesItem(date, residentLogo, guestLogo, residentText, guestText, place, button, action)
        }

        override fun createFromParcel(parcel: Parcel): MatchesItem {
            return MatchesItem(parcel)
        }

        override fun newArray(size: Int): Array<MatchesItem?> {
            return arrayOfNulls(size)
        }
    }



}
