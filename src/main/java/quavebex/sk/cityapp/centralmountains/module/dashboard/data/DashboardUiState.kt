/*
 * Holds the dashboard screen state; the defaults describe an idle screen with an empty item list
 * and no error.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.data

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item

data class DashboardUiState(
    val isLoading: Boolean = false,
    val dashboardList: List<Item> = ArrayList(),
    val error: Error? = null,
    val errorMessage: String? = null
)
