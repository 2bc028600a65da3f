/*
 * Fetches either the whole ticket list or one ticket from the server and returns the raw
 * RequestResponse without parsing it. Both calls read the base URL from the private "preferences"
 * store under "serverUrl", falling back to a built-in default, and append an /api/tickets path.
 * They then send a GET with no body through RequestHandler.handleRequestV3 in TOKEN_REQUIRE_USE
 * mode.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.network

import android.content.Context
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.eventticket.api.TicketApi

class TicketsRemote : TicketApi {
    override suspend fun getTickets(context: Context): RequestResponse {
        val baseApiUrl = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)?.getString("serverUrl", "https://mobile-api.example")
        val requestUrl = "$baseApiUrl/api/tickets"

        return RequestHandler.handleRequestV3(context, requestUrl, RequestHandler.TOKEN_REQUIRE_USE, "GET", null)
    }

    override suspend fun getTicketById(context: Context, id: String): RequestResponse {
        val baseApiUrl = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)?.getString("serverUrl", "https://mobile-api.example")
        // The id goes into the path as given, so id "42" gives <base>/api/tickets/42.
        val requestUrl = "$baseApiUrl/api/tickets/$id"

        return RequestHandler.handleRequestV3(context, requestUrl, RequestHandler.TOKEN_REQUIRE_USE, "GET", null)
    }

}
