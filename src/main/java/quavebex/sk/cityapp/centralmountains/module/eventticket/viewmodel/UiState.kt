/*
 * Immutable snapshot of the ticket screen that TicketViewModel publishes. Event tickets are held
 * as a list of groups, one group per event, next to season tickets, loading and reload flags, an
 * optional error and a description-change counter.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.SeasonTicket
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.Ticket

/**
 * isDescChange only ever increases, through toggleDesc.
 */
data class UiState(val isLoading: Boolean = false, val tickets: List<List<Ticket>> = mutableListOf<List<Ticket>>(),
                   val seasonTickets: List<SeasonTicket> = mutableListOf(), val error: Error? = null,
                   val reloading: Boolean = false, val ticketDescMap: Map<String, Boolean> = hashMapOf<String, Boolean>(),
                   val isDescChange: Int = 0)
