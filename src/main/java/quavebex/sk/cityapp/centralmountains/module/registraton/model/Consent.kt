/*
 * Holds one consent item that can be passed between Android components as a Parcelable or built
 * from a JSON object. isCheck is not written to the parcel, so it comes back false after a parcel
 * round trip.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class Consent(val id: String, val link: String, val name: String, val idString: String) : Parcelable {

	var isCheck: Boolean = false

	/**
	 * Reads the four strings in the order writeToParcel writes them; a null string makes the !!
	 * throw.
	 */
	constructor(parcel: Parcel) : this(parcel.readString()!!,
			parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(link)
		parcel.writeString(name)
		parcel.writeString(idString)
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<Consent> {
		override fun createFromParcel(parcel: Parcel): Consent = Consent(parcel)

		override fun newArray(size: Int): Array<Consent?> = arrayOfNulls(size)

		@Throws(JSONException::class)
		fun createFromJson(json: JSONObject?, idString: String): Consent? {
			json ?: return null

			// getString throws JSONException on a missing key, and that exception reaches the
			// caller; JSON "url" becomes link.
			val id = json.getString("id")
			val name = json.getString("name")
			val url = json.getString("url")

			return Consent(id, url, name, idString)
		}
	}
}
