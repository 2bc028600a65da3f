/*
 * Immutable snapshot of a scan request's loading flag, resolved scan and error, replaced through
 * copy.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.viewmodel

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.scanner.model.Scan

data class UiState(val isLoading: Boolean = false, val scan: Scan? = null, val error: Error? = null)
