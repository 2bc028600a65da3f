package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of a zone's "speedLimits" list; Zone shows the last one on its marker.
 */
data class SpeedLimits(
    @SerializedName("speed")
    val speed: Int
)
