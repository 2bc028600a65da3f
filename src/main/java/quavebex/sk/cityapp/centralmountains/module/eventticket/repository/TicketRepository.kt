/*
 * Turns ticket API responses into TicketResponse objects. getTickets saves a successful body in
 * the local database under ApiJson.ID_TICKETS. On a 200 or 400 it then parses that cached copy, so
 * a 400 still returns the tickets from the last successful call. getTicketById parses the network
 * body directly and caches nothing. Any parse failure falls through to a TicketResponse that holds
 * only an Error with the HTTP code.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.repository

import android.content.Context
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.database.AppDatabase
import quavebex.sk.cityapp.centralmountains.model.ApiJson
import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.SeasonTicket
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.Ticket
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.TicketResponse
import quavebex.sk.cityapp.centralmountains.module.eventticket.network.TicketsRemote
import org.json.JSONException
import org.json.JSONObject

class TicketRepository {
    private val ticketApi = TicketsRemote()

    suspend fun getTickets(context: Context) : TicketResponse {
        val response = ticketApi.getTickets(context)
        val db = AppDatabase.getDatabase(context)

        // Only a 200 with a body overwrites the cache, and every other response leaves the earlier
        // copy in place.
        if (response.responseCode == 200 && response.body != null) {
            // odpoveď je OK
            db.ticketDao().insert(ApiJson(ApiJson.ID_TICKETS, response.body))
        } else if (response.body != null) {
            try {
                JSONObject(response.body).optString("error")
            } catch (e: JSONException) {
                context.getString(R.string.dialog_message_dashboard_failed_dashboard)
            }
        }

        // A 400 is handled like success here because the earlier cached copy is read instead of
        // the failed body.
        if (response.responseCode == 200 || response.responseCode == 400) {
            // odpoveď je OK buď v správnom tvare, alebo ošetrená chyba - získam z databázy
            val result = db.ticketDao().getById(ApiJson.ID_TICKETS)

            try {
                val ticketsJSONObject = JSONObject(result.jsonString)

                // The data object is required, and its absence throws JSONException, but both
                // arrays are optional, so a missing array just leaves its list empty.
                val ticketsArray = ticketsJSONObject.getJSONObject("data").optJSONArray("tickets")
                val seasonTicketsArray = ticketsJSONObject.getJSONObject("data").optJSONArray("seasonTickets")

                val tickets = mutableListOf<Ticket>()

                if (ticketsArray != null) {
                    for (i in 0 until ticketsArray.length()) {
                        val ticketJsonObject = ticketsArray.optJSONObject(i)
                        // Entries for which createFromJson returns null are skipped, so three
                        // entries with one rejected give two tickets.
                        Ticket.createFromJson(ticketJsonObject)?.let { newTicket ->
                            tickets.add(newTicket)
                        }
                    }
                }

                val seasonTickets = mutableListOf<SeasonTicket>()

                if (seasonTicketsArray != null) {
                    for (i in 0 until seasonTicketsArray.length()) {
                        val seasonTicketJsonObject = seasonTicketsArray.optJSONObject(i)
                        SeasonTicket.createFromJson(seasonTicketJsonObject)?.let { newSeasonTicket ->
                            seasonTickets.add(newSeasonTicket)
                        }
                    }
                }

                return TicketResponse(tickets, seasonTickets, null)
            } catch (e: JSONException) {
            } catch (e: NullPointerException) {
            }
        }

        // Reached for any code other than 200 or 400, or when the cached JSON failed to parse. For
        // example, a 500 gives Error(500), and a 400 with an unparseable cache gives Error(400).
        return TicketResponse(null, null, Error(response.responseCode))

    }

    suspend fun getTicketById(context: Context, id: String): TicketResponse {
        val response = ticketApi.getTicketById(context, id)

        // Unlike getTickets, a 400 here does not fall back to any stored data.
        if (response.responseCode == 200 && response.body != null) {
            try {
                val jsonObject = JSONObject(response.body)

                val tickets = mutableListOf<Ticket>()

                // If createFromJson returns null, the method still returns success with an empty
                // ticket list rather than an error.
                Ticket.createFromJson(jsonObject.optJSONObject("data"))?.let { newTicket ->
                    tickets.add(newTicket)
                }

                // A single lookup never fills seasonTickets, so it stays null.
                return TicketResponse(tickets, null, null)
            } catch (e: JSONException) {
            }
        }

        return TicketResponse(null, null, Error(response.responseCode))
    }
}
