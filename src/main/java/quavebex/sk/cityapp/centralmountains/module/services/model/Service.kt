/*
 * Parcelable model of one service tile, filled by Gson from the keys named in its annotations and
 * passed between components as a parcel. writeToParcel and the CREATOR form a pair whose field
 * order must match exactly. The nested Action and ActionSettings go through their own Parcelable
 * code, so changing either of them also changes this parcel's layout.
 */
package quavebex.sk.cityapp.centralmountains.module.services.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Service from the "services" list. Parcel order is action, actionSettings, background, icon, title.
 */
class Service(action: Action, actionSettings: ActionSettings?, background: String?, icon: String?, title: String?): Parcelable {
    @SerializedName("action")
    val action: Action = action

    @SerializedName("actionSettings")
    val actionSettings: ActionSettings? = actionSettings

    @SerializedName("background")
    val background: String? = background

    @SerializedName("icon")
    val icon: String? = icon

    @SerializedName("title")
    val title: String? = title

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // action is non-null in the constructor, so it is always written, and the read side
        // asserts it with !!.
        out.writeParcelable(action, flags)
        // writeParcelable accepts null, so a missing actionSettings is written as a marker and
        // comes back as null from readParcelable.
        out.writeParcelable(actionSettings, flags)
        out.writeString(background)
        out.writeString(icon)
        out.writeString(title)
    }

    companion object CREATOR: Parcelable.Creator<Service>{
        override fun createFromParcel(parcel: Parcel): Service {
            // Reads must follow the write order.
            return Service(
                parcel.readParcelable(Action::class.java.classLoader)!!,
                parcel.readParcelable(ActionSettings::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Service?> {
            return arrayOfNulls(size)
        }
    }
}
