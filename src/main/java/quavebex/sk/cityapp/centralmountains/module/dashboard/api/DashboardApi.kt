/*
 * Declares a suspending dashboard fetch that returns a RequestResponse or null.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.api

import android.content.Context
import quavebex.sk.cityapp.centralmountains.model.RequestResponse

interface DashboardApi {

    suspend fun getDashboard(context: Context): RequestResponse?
}
