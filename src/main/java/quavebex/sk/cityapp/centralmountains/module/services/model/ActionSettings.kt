/*
 * Parcelable holder of two per-service numbers that Gson fills by the keys in its annotations. A
 * parcel round trip writes the plain Int first and the nullable one after it, so createFromParcel
 * must read them back in that same order.
 */
package quavebex.sk.cityapp.centralmountains.module.services.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Per-service thresholds. Parcel order is batteryCritical, customSpeedLimit (which may be null).
 */
class ActionSettings(batteryCritical: Int, customSpeedLimit: Int?): Parcelable {
    @SerializedName("batteryCritical")
    val batteryCritical: Int = batteryCritical

    @SerializedName("customSpeedLimit")
    val customSpeedLimit: Int? = customSpeedLimit

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(batteryCritical)
        // writeValue tags the value with its type, so a null limit is written as a null marker and
        // readValue on the other side returns null for it.
        out.writeValue(customSpeedLimit)
    }

    companion object CREATOR: Parcelable.Creator<ActionSettings>{
        override fun createFromParcel(parcel: Parcel): ActionSettings {
            return ActionSettings(parcel.readInt(), parcel.readValue(Int::class.java.classLoader) as Int?)
        }

        override fun newArray(size: Int): Array<ActionSettings?> {
            return arrayOfNulls(size)
        }
    }
}
