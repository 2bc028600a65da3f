/*
 * Gson maps the JSON key "attributes" to a list of Attribute, which may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import com.google.gson.annotations.SerializedName

data class Tickets(
    @SerializedName("attributes")
    val attributes: List<Attribute>?
)
