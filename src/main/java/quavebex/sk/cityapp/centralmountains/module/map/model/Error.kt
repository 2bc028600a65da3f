/*
 * Holds one error entry from a JSON error body, read by Gson through the serialized names.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model

import com.google.gson.annotations.SerializedName

data class Error(
    @SerializedName("code") val code: String,
    @SerializedName("status") val status: String? = null,
    @SerializedName("title") val title: String? = null
)
