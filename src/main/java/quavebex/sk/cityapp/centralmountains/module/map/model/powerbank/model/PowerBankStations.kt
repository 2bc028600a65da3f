/*
 * Gson model that wraps a string id and the attributes holding the station list.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model

import com.google.gson.annotations.SerializedName

data class PowerBankStations(
    @SerializedName("attributes")
    val powerBankAttributes: PowerBankAttributes,
    @SerializedName("id")
    val id: String
)
