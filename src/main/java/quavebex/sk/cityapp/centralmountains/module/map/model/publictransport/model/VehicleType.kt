/*
 * Wraps a vehicle type's integer id, which Gson reads from JSON, and parcels it as a single int.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VehicleType(
    @SerializedName("id")
    val id: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<VehicleType> {
        override fun createFromParcel(parcel: Parcel): VehicleType {
            // No presence flag is read because id is non-null, and this matches the single
            // writeInt in writeToParcel.
            return VehicleType(parcel.readInt())
        }

        override fun newArray(size: Int): Array<VehicleType?> {
            return arrayOfNulls(size)
        }
    }
}
