/*
 * Fetches the dashboard home data with a GET request built from the server URL stored in private
 * preferences.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.network

import android.content.Context

import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.dashboard.api.DashboardApi

class DashboardRemote: DashboardApi {

    override suspend fun getDashboard(context: Context): RequestResponse {
        val sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // Uses the stored serverUrl, or a built-in default base when none is stored, and then
        // appends the dashboard path.
        val serverUrl = sharedPreferences?.getString("serverUrl", "https://api.cityguide.example")+ "/api/dashboard/home"
        return RequestHandler.handleRequestV3(context, serverUrl, RequestHandler.TOKEN_POSIBLE_USE, "GET", null)
    }


}
