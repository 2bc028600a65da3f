/*
 * Parcelable record of one service session that Gson fills from JSON. The status key fills
 * serviceState and extended fills meta. Start is a required string, while service, end, status and
 * meta may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model

import android.os.Parcelable
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Meta
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActiveServiceDetail(
    @SerializedName("device")
    val activeDevice: ActiveDevice,
    @SerializedName("duration")
    val duration: Long,
    @SerializedName("id")
    val id: Int,
    @SerializedName("price")
    val price: Double,
    @SerializedName("service")
    val service: String? = null,
    @SerializedName("start")
    val start: String,
    @SerializedName("end")
    val end: String? = null,
    @SerializedName("status")
    val serviceState: ServiceState? = null,
    @SerializedName("extended")
    val meta: Meta? = null
) : Parcelable
