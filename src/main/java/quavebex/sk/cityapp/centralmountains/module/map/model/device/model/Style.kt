/*
 * Gson model of a zone's drawing style. Zone merges each opacity with its color into an ARGB int
 * and scales the stroke width by weight.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import com.google.gson.annotations.SerializedName

data class Style (
    @SerializedName("color") val color: String,
    @SerializedName("fillColor") val fillColor: String,
    @SerializedName("fillOpacity") val fillOpacity: Double,
    @SerializedName("opacity") val opacity: Double,
    @SerializedName("weight") val weight: Int
)
