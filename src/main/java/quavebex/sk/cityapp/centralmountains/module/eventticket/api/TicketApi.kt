/*
 * Declares the suspending ticket calls: fetch all tickets, or fetch one by id. Each returns a
 * RequestResponse.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.api

import android.content.Context
import quavebex.sk.cityapp.centralmountains.model.RequestResponse

interface TicketApi {
    suspend fun getTickets(context: Context): RequestResponse

    suspend fun getTicketById(
        context: Context, id: String
    ): RequestResponse
}
