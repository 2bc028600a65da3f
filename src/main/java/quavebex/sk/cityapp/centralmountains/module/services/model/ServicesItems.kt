/*
 * Wraps the services list that Gson fills from the "services" JSON key so it can travel through
 * Android parcels. The list is written as an element count followed by each element's own parcel
 * data, and CREATOR reads it back in that same order.
 */
package quavebex.sk.cityapp.centralmountains.module.services.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ServicesItems(@SerializedName("services") val services: List<Service>): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count must come first because createFromParcel reads it to know how many elements to
        // rebuild; a count of zero gives an empty list.
        out.writeInt(services.size)
        services.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<ServicesItems>{
        override fun createFromParcel(parcel: Parcel): ServicesItems {
            val size = parcel.readInt()
            val items = mutableListOf<Service>()
            for(i in 0 until size){
                items += Service.CREATOR.createFromParcel(parcel)
            }
            return ServicesItems( items )
        }

        override fun newArray(size: Int): Array<ServicesItems?> {
            return arrayOfNulls(size)
        }
    }
}
