/*
 * Gson model for a named group whose devices key holds the list of power bank stations.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model

import com.google.gson.annotations.SerializedName

data class PowerBankAttributes(
    @SerializedName("devices")
    val powerBankStationsList: List<PowerBankStation>,
    @SerializedName("name")
    val name: String
)
