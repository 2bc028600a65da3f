/*
 * Holds an image, title and content string that Gson fills from the matching JSON keys, and
 * carries them through parcels as three strings.
 */
package quavebex.sk.cityapp.centralmountains.module.services.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Wizard(image: String, title: String, content: String): Parcelable {
    @SerializedName("image")
    val image: String = image

    @SerializedName("title")
    val title: String = title

    @SerializedName("content")
    val content: String = content

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(image)
        out.writeString(title)
        out.writeString(content)
    }

    companion object CREATOR: Parcelable.Creator<Wizard>{
        override fun createFromParcel(parcel: Parcel): Wizard {
            // The strings are read back in the order image, title, content that writeToParcel
            // used, and the non-null assertions throw if any of the three comes back null.
            return Wizard(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Wizard?> {
            return arrayOfNulls(size)
        }
    }


}
