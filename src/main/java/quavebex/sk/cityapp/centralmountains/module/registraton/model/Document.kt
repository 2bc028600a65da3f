/*
 * Describes a document with an id, name, url and required flag. It can be passed between Android
 * components as a Parcelable or built from JSON.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class Document(val id: String, val name: String, val url: String, val required: Boolean) : Parcelable {

	/**
	 * The required flag travels as a single byte, 1 for true and 0 for false, matching
	 * writeToParcel.
	 */
	constructor(parcel: Parcel) : this(parcel.readString()!!,
			parcel.readString()!!, parcel.readString()!!, parcel.readByte() != 0.toByte())

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(name)
		parcel.writeString(url)
		parcel.writeByte(if (required) 1 else 0)
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<Document> {
		override fun createFromParcel(parcel: Parcel): Document = Document(parcel)

		override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)

		fun createFromJson(json: JSONObject?): Document? {
			json ?: return null

			// Unlike Consent's parser, a missing or mistyped key makes this return null instead of
			// throwing.
			return try {
				val id = json.getString("id")
				val name = json.getString("name")
				val url = json.getString("url")
				val required = json.getBoolean("required")

				Document(id, name, url, required)
			} catch (e: JSONException) {
				null
			}
		}
	}
}
