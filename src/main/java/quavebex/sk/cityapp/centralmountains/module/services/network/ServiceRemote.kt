/*
 * Builds the URLs for the service endpoints from a server base address and sends them through
 * RequestHandler.handleRequestV3 as GET requests with no body and with the token-required setting.
 * The base comes from "serverUrl" in the private "preferences" store, with a fixed default when
 * nothing is stored.
 */
package quavebex.sk.cityapp.centralmountains.module.services.network

import android.content.Context

import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.services.api.ServiceApi

class ServiceRemote: ServiceApi {

    override suspend fun getActiveServices(context: Context): RequestResponse {
        val prefs = context.getSharedPreferences("preferences",0)
        // The base is read again on every call, so a changed server address takes effect on the
        // next request.
        val actServerUrl = prefs?.getString("serverUrl", "https://mobile-api.example")
        val url = "$actServerUrl/api/services/rental"
        return RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_REQUIRE_USE, "GET", null)
    }

    override suspend fun getServices(context: Context): RequestResponse {
        val prefs = context.getSharedPreferences("preferences",0)
        val actServerUrl = prefs?.getString("serverUrl", "https://mobile-api.example")
        val url = "$actServerUrl/api/dashboard/services"
        return RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_REQUIRE_USE, "GET", null)
    }
}
