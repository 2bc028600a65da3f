/*
 * Exposes service-screen state as a read-only StateFlow and fills it from ServiceRepository calls.
 * Those calls run on the IO dispatcher inside viewModelScope, so they stop when the view model is
 * cleared.
 */
package quavebex.sk.cityapp.centralmountains.module.services.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import quavebex.sk.cityapp.centralmountains.module.services.data.ServiceUiState
import quavebex.sk.cityapp.centralmountains.module.services.repository.ServiceRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServiceViewModel(application: Application) : AndroidViewModel(application) {

    val repository = ServiceRepository()

    /**
     * Only this class writes the mutable flow. Observers see serviceUiState, which starts from a
     * default ServiceUiState.
     */
    private val _serviceUiState = MutableStateFlow(ServiceUiState())
    val serviceUiState : StateFlow<ServiceUiState> = _serviceUiState.asStateFlow()

    fun getActiveServices() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.getActiveServices(getApplication())
            }
        }
    }

    fun getServices() {
        viewModelScope.launch {
            // Clearing services and error first means observers never see stale data from an
            // earlier call while isLoading is true.
            _serviceUiState.update {
                it.copy(isLoading = true, services = null, error = null)
            }
            val response = withContext(Dispatchers.IO) {
                repository.getServices(getApplication())
            }

            // This runs back on the main dispatcher after withContext returns, so both fields come
            // from the same response in one atomic update.
            _serviceUiState.update {
                it.copy(isLoading = false, services = response.services, error = response.error)
            }
        }
    }
}
