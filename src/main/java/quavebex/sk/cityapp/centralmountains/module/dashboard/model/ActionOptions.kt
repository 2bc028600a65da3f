/*
 * Holds an action's request method and its Authorization header value, parsed from JSON and passed
 * through a Parcel in method-then-header order.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class ActionOptions(val method: String, val header: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(method)
        parcel.writeString(header)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionOptions> {
        override fun createFromParcel(parcel: Parcel): ActionOptions {
            return ActionOptions(parcel)
        }

        override fun newArray(size: Int): Array<ActionOptions?> {
            return arrayOfNulls(size)
        }

        fun createFromJson(json: JSONObject?): ActionOptions? {
            if (json == null) {
                return null
            }
            return try {
                // A missing method becomes an empty string, so method is never null and the
                // non-null read in the Parcel constructor holds.
                val method = json.optString("method")
                // Only headers.Authorization is kept; header is null when there is no headers
                // object and an empty string when that object lacks Authorization.
                val authorization = json.optJSONObject("headers")?.optString("Authorization")
                ActionOptions(method, authorization)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
