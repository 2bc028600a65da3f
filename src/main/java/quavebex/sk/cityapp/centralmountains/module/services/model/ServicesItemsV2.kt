/*
 * Holds the ServiceV2 list that Gson fills from the "items" JSON key, kept under the property name
 * services. It is flattened into a parcel as a count followed by each element's own data, and
 * CREATOR rebuilds it in that order.
 */
package quavebex.sk.cityapp.centralmountains.module.services.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ServicesItemsV2(@SerializedName("items") val services: List<ServiceV2>): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(services.size)
        services.forEach {
            it.writeToParcel(out, flags)
        }
    }

    companion object CREATOR: Parcelable.Creator<ServicesItemsV2>{
        override fun createFromParcel(parcel: Parcel): ServicesItemsV2 {
            // The count read here is the one written first by writeToParcel, so elements are
            // rebuilt one by one until that many have been read.
            val size = parcel.readInt()
            val items = mutableListOf<ServiceV2>()
            for(i in 0 until size){
                items += ServiceV2.CREATOR.createFromParcel(parcel)
            }
            return ServicesItemsV2( items )
        }

        override fun newArray(size: Int): Array<ServicesItemsV2?> {
            return arrayOfNulls(size)
        }
    }
}
