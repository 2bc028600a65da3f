/*
 * Fetches the dashboard through DashboardRemote and turns the HTTP result into a DashboardResponse
 * that holds either the parsed items or an Error with a message. Only status 200 with a parsable
 * "data" array succeeds.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.repository

import android.content.Context

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item
import quavebex.sk.cityapp.centralmountains.module.dashboard.network.DashboardRemote
import quavebex.sk.cityapp.centralmountains.module.dashboard.response.DashboardResponse

import org.json.JSONException
import org.json.JSONObject

class DashboardRepository {
    private val dashboardApi = DashboardRemote()

    suspend fun getDashboard(context: Context): DashboardResponse {

        val response = dashboardApi.getDashboard(context)

        // Starts as the localized default message. Only a non-200 reply whose body parses as JSON
        // can replace it, using the server's "error" field.
        var errorMessage = context.getString(R.string.dialog_message_dashboard_failed_dashboard)
        if (response.responseCode == 200 && response.body != null) {
            try {
                val dashboard: ArrayList<Item> = arrayListOf()
                val jsonArray = JSONObject(response.body).getJSONArray("data")
                for ( index in 0 until jsonArray.length()) {
                    val itemJson = jsonArray.getJSONObject(index)
                    val item = Item.createFromJson(itemJson)
                    // Entries that createFromJson rejects are skipped, not treated as failures. So
                    // a "data" array with one valid and one invalid entry gives a one-item list.
                    if (item != null) {
                        dashboard.add(item)
                    }
                }
                return DashboardResponse(dashboard, null, null)
            } catch (_: JSONException) { }
        } else if (response.body != null) {
            errorMessage = try { JSONObject(response.body).optString("error", context.getString(R.string.dialog_message_dashboard_failed_dashboard)) } catch (e: JSONException) { context.getString(R.string.dialog_message_dashboard_failed_dashboard) }
        }

        // A 200 reply whose JSON fails to parse also ends here, so its Error carries code 200 with
        // the default message.
        return DashboardResponse(null, Error(response.responseCode), errorMessage)
    }
}
