/*
 * Bundles the result of a ticket request: lists of tickets and season tickets, or an Error, each
 * nullable.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import quavebex.sk.cityapp.centralmountains.model.Error

class TicketResponse(
    val tickets: List<Ticket>?,
    val seasonTickets: List<SeasonTicket>?,
    val error: Error?
)
