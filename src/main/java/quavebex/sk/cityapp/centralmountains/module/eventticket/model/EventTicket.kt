/*
 * A Parcelable ticket summary of title, start string and dashboard Action, so it can travel
 * between Android components or be built from JSON.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import android.os.Parcel
import android.os.Parcelable
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import org.json.JSONException
import org.json.JSONObject

class EventTicket(
    val title: String,
    val start: String,
    val action: Action
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes; the !! calls require all three values to be present
     * in the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Action::class.java.classLoader)!!
    )

    override fun writeToParcel(
        parcel: Parcel, flags:
        Int
    ) = with(parcel) {
        writeString(title)
        writeString(start)
        writeParcelable(action, flags)
        // Makes the with block return Unit, which writeToParcel requires.
        Unit
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EventTicket> {

        override fun createFromParcel(parcel: Parcel) = EventTicket(parcel)

        override fun newArray(size: Int): Array<EventTicket?> = arrayOfNulls(size)

        fun createFromJson(json: JSONObject?): EventTicket? {
            json ?: return null
            try {
                val title = json.getString("title")
                val start = json.getString("start")
                val action = Action.createFromJson(json.optJSONObject("action"))

                // A missing or unparseable action gives null, even when title and start were read.
                action?.let {
                    return EventTicket(title, start, it)
                }

            } catch (error: JSONException) {

            }
            // Reached after a JSONException or when the action is null.
            return null
        }
    }
}
