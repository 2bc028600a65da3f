/*
 * Gson target for shape geometry whose coordinates nest three list levels with untyped leaf
 * values.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import com.google.gson.annotations.SerializedName

data class Geometry(
    @SerializedName("coordinates")
    val coordinates: List<List<List<Any>>>,

    @SerializedName("type")
    val type: String
)
