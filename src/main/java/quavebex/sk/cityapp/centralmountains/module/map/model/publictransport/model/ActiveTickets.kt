/*
 * Gson model whose "attributes" field holds the currently active order tickets, and may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import com.google.gson.annotations.SerializedName

data class ActiveTickets(
        @SerializedName("attributes")
        val activeTicketsList: List<OrderTicket>?
)
