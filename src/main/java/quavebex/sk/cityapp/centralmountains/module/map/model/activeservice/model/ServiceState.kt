/*
 * Parcelable holder for the pause flag that Gson reads from the pause key.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ServiceState(
    @SerializedName("pause")
    val isPause: Boolean
): Parcelable
