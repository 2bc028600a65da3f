package quavebex.sk.cityapp.centralmountains.module.services.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Alert attached to a tile. It keeps the "alert" object as received; the parcel holds its JSON text.
 */
class Alert(private val json: String?): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(json)
    }

    companion object CREATOR: Parcelable.Creator<Alert>{
        override fun createFromParcel(parcel: Parcel): Alert {
            return Alert(parcel.readString())
        }

        override fun newArray(size: Int): Array<Alert?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null when there is no alert object.
         */
        fun createFromJson(json: JSONObject?): Alert? {
            if (json == null) {
                return null
            }
            return Alert(json.toString())
        }
    }
}
