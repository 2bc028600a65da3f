/*
 * Gson model pairing a Geometry with a type string, each read from the JSON key of the same name.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import com.google.gson.annotations.SerializedName

data class ZoneGeometry(
    @SerializedName("geometry")
    val geometry: Geometry,
    @SerializedName("type")
    val type: String
)
