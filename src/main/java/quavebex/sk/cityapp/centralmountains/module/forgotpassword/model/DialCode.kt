/*
 * Models one dial code (record id, country name, ISO code, prefix). It can be written to a Parcel
 * and read back, and it can be built from the server's JSON.
 */
package quavebex.sk.cityapp.centralmountains.module.forgotpassword.model

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

class DialCode(
    val id: Long, val name: String, val isoCode: String, val dialCode: String
) : Parcelable {

    /**
     * Reads the fields in the same order writeToParcel writes them: id, name, ISO code, dial code.
     * Changing either order breaks the other.
     */
    constructor(source: Parcel) : this(
        source.readLong(), source.readString()!!, source.readString()!!, source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(isoCode)
        dest.writeString(dialCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialCode> {
        override fun createFromParcel(source: Parcel): DialCode {
            return DialCode(source)
        }

        override fun newArray(size: Int): Array<DialCode?> {
            return arrayOfNulls(size)
        }

        /**
         * Returns null for a null object, or when id, country.name, country.iso or code is missing
         * or can't be converted. Callers can then drop bad entries without a try block.
         */
        fun createFromJson(json: JSONObject?): DialCode? {
            if (json == null)
                return null

            try {
                val id = json.getLong("id")

                val country = json.getJSONObject("country")
                val name = country.getString("name")
                val iso = country.getString("iso")

                val code = json.getString("code")

                return DialCode(id, name, iso, code)
            } catch (e: JSONException) {
                return null
            }
        }
    }
}
