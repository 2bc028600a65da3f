/*
 * Describes a newer home-screen entry in which every field may be absent; it is parsed from JSON
 * and parcelled for Android. Besides the Action it can carry ActionSettings and an Alert. The
 * reads in the parcel constructor must stay in the same order as the writes in writeToParcel.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.cityapp.centralmountains.module.services.model.ActionSettings
import quavebex.sk.cityapp.centralmountains.module.services.model.Alert

import org.json.JSONObject

class HomeItemV2(val title: String?, val icon: String?, val background: String?, val action: Action?, val actionSettings : ActionSettings?, val alert: Alert?): Parcelable {

    /**
     * Unlike HomeItem, strings are read without !!, so a null title, icon or background survives a
     * parcel round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Action::class.java.classLoader),
        parcel.readParcelable(ActionSettings::class.java.classLoader),
        parcel.readParcelable(Alert::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(background)
        parcel.writeParcelable(action, flags)
        parcel.writeParcelable(actionSettings, flags)
        parcel.writeParcelable(alert, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeItemV2> {

        override fun createFromParcel(parcel: Parcel): HomeItemV2 {
            return HomeItemV2(parcel)
        }

        override fun newArray(size: Int): Array<HomeItemV2?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): HomeItemV2? {

            if (json == null) {
                return null
            }

            // has() guards each getString, so an absent key yields null instead of an exception or
            // an empty string.
            val title: String? = if (json.has("title")) json.getString("title") else null
            val icon: String? = if (json.has("icon")) json.getString("icon") else null
            val background: String? = if (json.has("background")) json.getString("background") else null
            val action = Action.createFromJson(json.optJSONObject("action"))
            // When actionSettings is present, batteryCritical must be there or getInt throws;
            // customSpeedLimit is optional, so {"batteryCritical":15} gives ActionSettings(15,
            // null).
            val actionSettings : ActionSettings? = if (json.has("actionSettings")) {
                val actionJson = json.getJSONObject("actionSettings")
                ActionSettings(
                    actionJson.getInt("batteryCritical"),
                    if (actionJson.has("customSpeedLimit")) actionJson.getInt("customSpeedLimit") else null
                )
            } else
                null
            // A missing or non-object alert passes null to Alert.createFromJson.
            val alert = Alert.createFromJson(json.optJSONObject("alert"))

            return HomeItemV2(title, icon, background, action, actionSettings, alert)
        }
    }
}
