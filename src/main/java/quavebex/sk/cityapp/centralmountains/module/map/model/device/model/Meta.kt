package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Vehicle telemetry: "meta" in a map Device, "extended" in device attributes and active services.
 * helmet, stand and trunk may be missing, and count as off then.
 */
data class Meta(
    @SerializedName("battery")
    val battery: Int,

    @SerializedName("charging")
    val charging: Boolean,

    @SerializedName("helmet")
    val helmet: Boolean? = null,

    @SerializedName("stand")
    val stand: Boolean? = null,

    @SerializedName("trunk")
    val trunk: Boolean? = null,

    @SerializedName("estimatedRange")
    val estimatedRange: Int? = null
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(battery)
        parcel.writeInt(if (charging) 1 else 0)
        parcel.writeValue(helmet)
        parcel.writeValue(stand)
        parcel.writeValue(trunk)
        parcel.writeValue(estimatedRange)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Meta> {
        override fun createFromParcel(parcel: Parcel): Meta {
            return Meta(parcel)
        }

        override fun newArray(size: Int): Array<Meta?> {
            return arrayOfNulls(size)
        }
    }
}
