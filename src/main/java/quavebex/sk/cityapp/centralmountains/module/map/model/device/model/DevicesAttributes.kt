/*
 * Gson target for a named map layer holding optional lists of devices, stations and zones, each
 * nullable when absent.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import com.google.gson.annotations.SerializedName

data class DevicesAttributes(

    @SerializedName("devices")
    val devices: List<Device>? = null,

    @SerializedName("name")
    val name: String,

    @SerializedName("stations")
    val stations: List<Station>? = null,

    @SerializedName("zones")
    val zones: List<Zone>? = null
)
