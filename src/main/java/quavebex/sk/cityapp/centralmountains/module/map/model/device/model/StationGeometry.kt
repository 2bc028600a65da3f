/*
 * Gson model that pairs a station's Geometry with the type string read from the "type" key.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import com.google.gson.annotations.SerializedName

data class StationGeometry(
    @SerializedName("geometry") val geometry: Geometry,
    @SerializedName("type") val type: String
)
