/*
 * Result of a dashboard fetch: DashboardRepository sets either the item list or the error with its
 * message.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.response

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item

class DashboardResponse(
    val dashboardList: List<Item>?,
    val error: Error?,
    val errorMessage: String?
)
