/*
 * Loads a user's event tickets and season tickets from a repository and exposes them to the UI as
 * one immutable state stream. getTickets fetches on the IO dispatcher, keeps only tickets whose
 * validity window contains the current moment, and groups event tickets by event id.
 * updateTicketById swaps a single refreshed ticket into those groups without reloading the rest,
 * and toggleDesc bumps a counter. Every change goes through the private MutableStateFlow, so
 * observers only ever read uiState.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import quavebex.sk.cityapp.centralmountains.module.eventticket.model.SeasonTicket
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.Ticket
import quavebex.sk.cityapp.centralmountains.module.eventticket.repository.TicketRepository

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketViewModel(application: Application) : AndroidViewModel(application) {

    private val _uiState = MutableStateFlow(UiState())

    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * One repository per view model instance; every fetch below goes through it.
     */
    val ticketRepository = TicketRepository()

    fun getTickets() {
        viewModelScope.launch {
            // Both lists are emptied up front, so on a failed load the UI shows the error with no
            // stale tickets.
            _uiState.update { it.copy(isLoading = true, tickets = mutableListOf<List<Ticket>>(), seasonTickets = mutableListOf<SeasonTicket>(), error = null) }
            val result = withContext(Dispatchers.IO) { ticketRepository.getTickets(getApplication()) }
            // A local formatter per call; the Z pattern expects an offset such as +0100.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            // One timestamp is taken so that every ticket is compared against the same instant.
            val currentTime = System.currentTimeMillis()
            val ticketMap: MutableMap<String?, MutableList<Ticket>> = hashMapOf()
            result.tickets?.let { ticketList ->
                ticketList.forEach { ticket ->
                    val startStr = ticket.event.visibility.let { visibility -> if (visibility == null) ticket.event.start else visibility.start }
                    // Visibility dates, when present, replace the event's own start and end for
                    // the filter.
                    val endStr = ticket.event.visibility.let { visibility -> if (visibility == null) ticket.event.end else visibility.end }
                    val start = sdf.parse(startStr)
                    // A null end means no upper bound: a ticket running 10:00–12:00 is kept at
                    // 11:00 and dropped at 13:00, while one with no end is kept at any time after
                    // 10:00.
                    val end = endStr?.let { sdf.parse(it) }
                    // Keep only tickets whose validity window covers the current time
                    if ((start == null || start.time <= currentTime) && (end == null || end.time >= currentTime))
                        // The first ticket for an event creates its list, so every group holds at
                        // least one ticket.
                        ticketMap[ticket.event.id]?.add(ticket) ?: run {
                            val list = mutableListOf<Ticket>()
                            list.add(ticket)
                            ticketMap[ticket.event.id] = list
                        }
                }
            }
            val seasonTicketList = mutableListOf<SeasonTicket>()
            result.seasonTickets?.let { ticketList ->
                ticketList.forEach { ticket ->
                    val start = ticket.from?.let { sdf.parse(it) }
                    // Missing from or to dates leave that side of the season ticket's window open.
                    val end = ticket.to?.let { sdf.parse(it) }
                    if ((start == null || start.time <= currentTime) && (end == null || end.time >= currentTime))
                        seasonTicketList.add(ticket)
                }
            }
            val tickets = mutableListOf<MutableList<Ticket>>()
            // Group order follows the hash map's iteration order, not the order the repository
            // returned.
            for ((_, value) in ticketMap)
                tickets.add(value)
            // Success needs both lists to be non-null; otherwise only the repository's error is
            // published.
            if (result.tickets != null && result.seasonTickets != null)
                _uiState.update { it.copy(isLoading = false, tickets = tickets, seasonTickets = seasonTicketList, error = null, reloading = false) }
            else
                _uiState.update { it.copy(isLoading = false, error = result.error, reloading = false) }
        }
    }

    fun updateTicketById(id: String) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { ticketRepository.getTicketById(getApplication(), id) }
            if (!result.tickets.isNullOrEmpty()) {
                // Only the first returned ticket is applied; a null or empty result leaves the
                // state unchanged.
                val ticket = result.tickets.get(0)
                val tickets = mutableListOf<List<Ticket>>()
                uiState.value.tickets.forEach { value ->
                    if (value.get(0).event.id == ticket.event.id)
                        tickets.add(value.map {
                            if (it.id == ticket.id)
                                ticket
                            else
                                it
                        })
                    else tickets.add(value)
                }
                // Groups from other events are reused as they are, and only the matching ticket is
                // replaced.
                _uiState.update { it.copy(isLoading = false, tickets = tickets, error = null, reloading = false) }
            }
        }
    }

    fun toggleDesc() {
        viewModelScope.launch {
            // A counter rather than a flag makes every call produce a different state value, which
            // the StateFlow then emits.
            _uiState.update { it.copy(isDescChange = uiState.value.isDescChange + 1) }
        }
    }

}
