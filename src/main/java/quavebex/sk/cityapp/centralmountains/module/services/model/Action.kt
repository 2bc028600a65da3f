package quavebex.sk.cityapp.centralmountains.module.services.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Action of a service tile: key is the kind of action (e.g. "SmartWay") and value its target
 * (e.g. "Parking", "PowerBanks"). Parcel order is key, value.
 */
class Action(key: String, value: String): Parcelable {
    @SerializedName("key")
    val key: String = key

    @SerializedName("value")
    val value: String = value

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(value)
    }

    companion object CREATOR: Parcelable.Creator<Action>{
        override fun createFromParcel(parcel: Parcel): Action {
            return Action(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Action?> {
            return arrayOfNulls(size)
        }
    }
}
