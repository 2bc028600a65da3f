package quavebex.sk.cityapp.centralmountains.module.services.data

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item

/**
 * UI state of the services screen
 */
data class ServiceUiState(
    val isLoading: Boolean = false,
    val services: List<Item>? = null,
    val error: Error? = null,
)
