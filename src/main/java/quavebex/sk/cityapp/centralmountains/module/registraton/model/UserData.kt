/*
 * Collects a user's registration input in one mutable, parcelable object: login, names, password,
 * email, consent flags and the chosen Consent objects. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so any new field must go in the same position in
 * both.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.model

import android.os.Parcel
import android.os.Parcelable

class UserData(var login: String) : Parcelable {

	var firstName: String? = null
	var surname: String? = null
	var password: String? = null
	var email: String? = null
	var dataConsent: Boolean = false
	var marketingConsent: Boolean = false
	var passwordHash: String? = null
	var verificationCode: String? = null
	var mRegisterConsent: Consent? = null
	var mMarketingConsent: Consent? = null

	/**
	 * Only login must be non-null, since a null login makes the !! throw. The other strings may be
	 * null, and nested consents are rebuilt through Consent's CREATOR.
	 */
	constructor(parcel: Parcel) : this(parcel.readString()!!) {
		firstName = parcel.readString()
		surname = parcel.readString()
		password = parcel.readString()
		email = parcel.readString()
		dataConsent = parcel.readByte() != 0.toByte()
		marketingConsent = parcel.readByte() != 0.toByte()
		passwordHash = parcel.readString()
		verificationCode = parcel.readString()
		mRegisterConsent = parcel.readParcelable(Consent::class.java.classLoader)
		mMarketingConsent = parcel.readParcelable(Consent::class.java.classLoader)
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(login)
		parcel.writeString(firstName)
		parcel.writeString(surname)
		parcel.writeString(password)
		parcel.writeString(email)
		parcel.writeByte(if (dataConsent) 1 else 0)
		parcel.writeByte(if (marketingConsent) 1 else 0)
		parcel.writeString(passwordHash)
		parcel.writeString(verificationCode)
		parcel.writeParcelable(mRegisterConsent, flags)
		parcel.writeParcelable(mMarketingConsent, flags)
	}

	/**
	 * Replaces password with a mask of asterisks of the given length, for example length 3 gives
	 * "***". For length 0 or less the loop never runs, so the result is still one asterisk.
	 */
	fun createPassword(length: Int) {
		password = "*"

		for (i in 1 until length) {
			password += "*"
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UserData> {
		override fun createFromParcel(parcel: Parcel): UserData {
			return UserData(parcel)
		}

		override fun newArray(size: Int): Array<UserData?> {
			return arrayOfNulls(size)
		}
	}
}
