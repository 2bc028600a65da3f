/*
 * Runs scan requests off the main thread and exposes their outcome as a single StateFlow of
 * UiState, which ScannerFragment collects. The fragment clears each handled scan and error through
 * removeScan and removeError.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import quavebex.sk.cityapp.centralmountains.module.scanner.repository.ScanRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ScanViewModel(application: Application) : AndroidViewModel(application) {

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val repository = ScanRepository()

    /**
     * Sets loading and clears any earlier error, runs the repository on IO with the application
     * context, then publishes scan and error together. Overlapping calls each write their own
     * result, and whichever finishes last is what the state holds.
     */
    fun scan(body: String) {
        viewModelScope.launch() {
            _uiState.update { state ->
                state.copy(isLoading = true, error = null)
            }

            val response = withContext(Dispatchers.IO) {
                repository.scan(getApplication(), body)
            }

            _uiState.update { state ->
                state.copy(isLoading = false, scan = response.scan, error = response.error)
            }
        }
    }

    fun removeError() {
        _uiState.update { state ->
            state.copy(error = null)
        }
    }

    /**
     * Leaves error and isLoading as they are so a handled scan isn't acted on again.
     */
    fun removeScan() {
        _uiState.update { state ->
            state.copy(scan = null)
        }
    }
}
