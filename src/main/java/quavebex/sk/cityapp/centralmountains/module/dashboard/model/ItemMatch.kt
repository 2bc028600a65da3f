/*
 * Holds a match card: the event times, the match title, period and clock info, and each team's
 * logo, name and score, plus a button label and an optional action. createFromJson flattens the
 * nested event and match objects into fourteen strings. The Parcelable members copy those strings
 * and the action through a Parcel in one fixed order, which writeToParcel and the parcel
 * constructor must share.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

/**
 * Passes null title and backgroundColor to Item, so code that reads those base fields gets null
 * for this type; background is a separate field.
 */
class ItemMatch(
    type: String,
    val background: String,
    val timeStart: String,
    val timeEnd: String,
    val matchTitle: String,
    val infoPeriod: String,
    val infoTime: String,
    val residentLogo: String,
    val guestLogo: String,
    val residentText: String,
    val guestText: String,
    val residentScore: String,
    val guestScore: String,
    val button: String,
    val action: Action?
) : Item(type, null, null) {
    /**
     * All fourteen strings are read with !!, so a null slot in the parcel throws; the action is
     * the only nullable value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Action::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(background)
        parcel.writeString(timeStart)
        parcel.writeString(timeEnd)
        parcel.writeString(matchTitle)
        parcel.writeString(infoPeriod)
        parcel.writeString(infoTime)
        parcel.writeString(residentLogo)
        parcel.writeString(guestLogo)
        parcel.writeString(residentText)
        parcel.writeString(guestText)
        parcel.writeString(residentScore)
        parcel.writeString(guestScore)
        parcel.writeString(button)
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemMatch> {
        override fun createFromParcel(parcel: Parcel): ItemMatch {
            return ItemMatch(parcel)
        }

        override fun newArray(size: Int): Array<ItemMatch?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject?): ItemMatch? {
            json ?: return null

            // Every key is read with getString or getJSONObject, so a missing event, match, info,
            // resident or guest object, or any missing leaf, throws JSONException; only action is
            // optional. Android's getString coerces numbers, so a score of 2 arrives as "2".
            // residentText and guestText come from each team's name key.
            return ItemMatch(
                json.getString("type"),
                json.getString("background"),

                json.getJSONObject("event").getString("from")!!,
                json.getJSONObject("event").getString("to")!!,

                json.getJSONObject("match").getString("title")!!,
                json.getJSONObject("match").getJSONObject("info").getString("period")!!,
                json.getJSONObject("match").getJSONObject("info").getString("time")!!,

                json.getJSONObject("match").getJSONObject("resident").getString("logo")!!,
                json.getJSONObject("match").getJSONObject("guest").getString("logo")!!,

                json.getJSONObject("match").getJSONObject("resident").getString("name")!!,
                json.getJSONObject("match").getJSONObject("guest").getString("name")!!,

                json.getJSONObject("match").getJSONObject("resident").getString("score")!!,
                json.getJSONObject("match").getJSONObject("guest").getString("score")!!,

                json.getString("button"),
                Action.createFromJson(json.optJSONObject("action"))
            )
        }
    }
}
