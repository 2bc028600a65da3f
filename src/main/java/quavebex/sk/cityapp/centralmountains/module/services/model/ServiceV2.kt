/*
 * Parcelable model of a tile from the newer list, carrying everything Service has plus an alert,
 * an id and a list of wizard steps. Gson fills it by the annotated keys, and the parcel pair must
 * keep the same field order on both sides. The nested Action, ActionSettings, Alert and Wizard
 * objects are written and read through their own Parcelable code.
 */
package quavebex.sk.cityapp.centralmountains.module.services.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Service from the "items" list. Parcel order is action, actionSettings, background, icon, title,
 * alert, id, wizard; a null wizard stays null after a round trip.
 */
class ServiceV2(
    action: Action,
    actionSettings: ActionSettings?,
    background: String?,
    icon: String?,
    title: String?,
    alert: Alert?,
    id: Int?,
    wizard: List<Wizard>?
): Parcelable {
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

    @SerializedName("alert")
    val alert: Alert? = alert

    @SerializedName("id")
    val id: Int? = id

    @SerializedName("wizard")
    val wizard: List<Wizard>? = wizard

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(action, flags)
        out.writeParcelable(actionSettings, flags)
        out.writeString(background)
        out.writeString(icon)
        out.writeString(title)
        // alert is nullable, and writeParcelable writes a null marker for it that readParcelable
        // turns back into null.
        out.writeParcelable(alert, flags)
        // The nullable id goes through writeValue rather than writeInt, so null stays distinct
        // from every number; readValue followed by the cast restores it.
        out.writeValue(id)
        // writeTypedList writes the list's size and then each element through Wizard's
        // writeToParcel, so the read side must rebuild the list with Wizard.CREATOR, which returns
        // an ArrayList.
        out.writeTypedList(wizard)
    }

    companion object CREATOR: Parcelable.Creator<ServiceV2>{
        override fun createFromParcel(parcel: Parcel): ServiceV2 {
            // Reads must follow the write order.
            return ServiceV2(
                parcel.readParcelable(Action::class.java.classLoader)!!,
                parcel.readParcelable(ActionSettings::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(Alert::class.java.classLoader),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.createTypedArrayList(Wizard.CREATOR)
            )
        }

        override fun newArray(size: Int): Array<ServiceV2?> {
            return arrayOfNulls(size)
        }
    }
}
