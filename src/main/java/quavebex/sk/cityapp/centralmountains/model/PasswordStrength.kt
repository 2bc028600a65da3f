/*
 * Pairs a regex with a description and moves them between Parcels, or builds them from a JSON
 * object. The parcel constructor reads the two strings in the same order writeToParcel writes
 * them.
 */
package quavebex.sk.cityapp.centralmountains.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class PasswordStrength(val regex: String, val description: String) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(regex)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PasswordStrength> {
        override fun createFromParcel(parcel: Parcel): PasswordStrength {
            return PasswordStrength(parcel)
        }

        override fun newArray(size: Int): Array<PasswordStrength?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for null input or when either key is missing, because getString then throws
         * JSONException; for example, a JSON object with regex but no description gives null.
         */
        fun createFromJson(json: JSONObject?): PasswordStrength? {
            try {
                return if (json == null) {
                    null
                } else {
                    val regex = json.getString("regex")
                    val description = json.getString("description")
                    PasswordStrength(
                        regex,
                        description
                    )
                }
            } catch (e: JSONException) {
                return null
            }
        }
    }

}
