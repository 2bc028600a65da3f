package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import com.google.gson.annotations.SerializedName

/**
 * Map search result for the device services: devices, stations and zones in the searched bounds.
 */
data class SmartWayDevices(
    @SerializedName("attributes")
    val devicesAttributes: DevicesAttributes,
    @SerializedName("id")
    val id: String
)
