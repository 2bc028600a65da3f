/*
 * Keeps the dashboard screen's state: a StateFlow of DashboardUiState loaded through
 * DashboardRepository on the IO dispatcher, and LiveData for services, child dashboards and a
 * service order with its rental. A caller places an order with serviceOrder, then
 * startServiceRental polls the rental about once a second through the private CoroutineScope
 * extension until stopServiceRental cancels the loop. Polling and the extension share startTime,
 * which sets the 100-second window. Order and rental errors go to their own LiveData, which the UI
 * clears through the reset methods.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.data.DashboardUiState
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServiceOrder
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServiceRental
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServicesItem
import quavebex.sk.cityapp.centralmountains.module.dashboard.repository.DashboardRepository
import quavebex.sk.cityapp.centralmountains.module.dashboard.repository.PowerbankRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * At most one polling loop runs; a finished or cancelled job lets startServiceRental launch a
     * new one.
     */
    private var serviceRentalJob: Job? = null
    /**
     * Epoch milliseconds when the current loop began, read by every tick to measure the 100-second
     * window.
     */
    private var startTime = 0L

    private val _dashboardUiState = MutableStateFlow(DashboardUiState())
    val dashboardUiState : StateFlow<DashboardUiState> = _dashboardUiState.asStateFlow()

    private val _lastDashboardUpdate = MutableLiveData(0L)
    val lastDashboardUpdate : LiveData<Long> = _lastDashboardUpdate

    private val _serviceList = MutableLiveData<List<ServicesItem>?>(null)
    val serviceList: LiveData<List<ServicesItem>?> = _serviceList

    /**
     * Each key maps to its own LiveData instance, which setChildDashboard replaces rather than
     * updates, so observers of an older instance get no later values.
     */
    val childDashboards: MutableMap<String, MutableLiveData<List<Item>?>> = HashMap()

    private val _serviceOrder = MutableLiveData<ServiceOrder?>(null)
    val serviceOrder: LiveData<ServiceOrder?> = _serviceOrder

    private val _serviceOrderError = MutableLiveData<Error?>(null)
    val serviceOrderError: LiveData<Error?> = _serviceOrderError

    private val _serviceRental = MutableLiveData<ServiceRental?>(null)
    val serviceRental: LiveData<ServiceRental?> = _serviceRental

    private val _serviceRentalError = MutableLiveData<Error?>(null)
    val serviceRentalError: LiveData<Error?> = _serviceRentalError

    private val _intentActionShowed = MutableLiveData(false)
    val intentActionShowed: LiveData<Boolean> = _intentActionShowed

    fun getDashboard() {
        viewModelScope.launch {
            // The list and errors are emptied before loading, so the UI shows the loading state
            // without stale entries or an old error.
            _dashboardUiState.update { currentState ->
                currentState.copy(
                    isLoading = true,
                    dashboardList = mutableListOf(),
                    error = null,
                    errorMessage = null
                )
            }
            val dashboardRepository = DashboardRepository()
            val dashboardResponse = withContext(Dispatchers.IO) {
                dashboardRepository.getDashboard(getApplication())
            }
            // The timestamp is set whether the load succeeded or failed.
            _lastDashboardUpdate.value = Date().time
            // A null list counts as failure, so the list emptied above stays empty and the
            // response's error fields are shown.
            if (dashboardResponse.dashboardList != null) {
                _dashboardUiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        dashboardList = dashboardResponse.dashboardList
                    )
                }
            } else {
                _dashboardUiState.update { currentState ->
                    currentState.copy(
                        isLoading = false,
                        error = dashboardResponse.error,
                        errorMessage = dashboardResponse.errorMessage
                    )
                }
            }
        }
    }

    fun setServices(serviceList: List<ServicesItem>) {
        _serviceList.value = serviceList
    }

    fun setChildDashboard(key: String, dashboardList: List<Item>?) {
        val childDashboard = MutableLiveData(dashboardList)
        childDashboards[key] = childDashboard
    }

    /**
     * Unlike getDashboard, this leaves isLoading false and does not touch order or rental state.
     */
    fun clearData(){
        _dashboardUiState.update { currentState ->
            currentState.copy(
                isLoading = false,
                dashboardList = mutableListOf(),
                error = null,
                errorMessage = null
            )
        }
        _serviceList.value = null
        childDashboards.clear()
    }

    fun serviceOrder(action: Action) {
        val serviceRepository = PowerbankRepository()
        viewModelScope.launch {
            val serviceOrderResponse = withContext(Dispatchers.IO) {
                serviceRepository.serviceOrder(
                    getApplication(),
                    action
                )
            }
            // Both values are overwritten from each response, so a newer result replaces the
            // earlier order and error together.
            _serviceOrder.value = serviceOrderResponse.serviceOrder
            _serviceOrderError.value = serviceOrderResponse.error
        }
    }

    fun resetServiceOrderError(){
        _serviceOrderError.value = null
    }

    fun resetServiceRentalError(){
        _serviceRentalError.value = null
    }

    /**
     * An order that ended (in rent or expired) is forgotten, so a child dashboard opened later
     * neither gets its rental before its button is laid out nor polls the order again.
     */
    fun resetServiceOrder(){
        _serviceOrder.value = null
        _serviceRental.value = null
    }

    /**
     * As an extension on the loop's scope, each request becomes a child of serviceRentalJob. For a
     * loop started at t=0, a tick at 99.9 s still sends a request, while a tick at exactly 100 s
     * fails the check and posts the expired rental.
     */
    private fun CoroutineScope.serviceRental(
        serviceOrder: ServiceOrder
    ) {
        val serviceRepository = PowerbankRepository()
        val currentTime = Date()
        // The rental is only polled for 100 seconds after it was started
        if(currentTime.time - startTime < 100 * 1000) {
            launch {
                val serviceRentalResponse = withContext(Dispatchers.IO) {
                    serviceRepository.serviceRental(getApplication(), serviceOrder)
                }
                _serviceRental.value = serviceRentalResponse.serviceRental
                _serviceRentalError.value = serviceRentalResponse.error
            }
        } else {
            // No request is made; the loop keeps running, so this rental, whose last field is
            // "expired", is posted again on every tick until stopServiceRental is called.
            _serviceRental.value = ServiceRental("", "", "", "expired")
        }
    }

    fun startServiceRental(order: ServiceOrder) {
        // While a loop is active, further calls are ignored, even with a different order, and the
        // running loop keeps polling its first order.
        if(serviceRentalJob == null || serviceRentalJob?.isActive == false) {
            serviceRentalJob = viewModelScope.launch {
                val now = Date()
                // The start is recorded when the launched coroutine first runs, not when this
                // method is called.
                startTime = now.time
                while (true) {
                    // Each tick launches its own request in the loop's scope without waiting for
                    // it, so ticks stay about 1 s apart however long a request takes.
                    serviceRental(order)
                    delay(1000)
                }
            }
        }
    }

    fun stopServiceRental() {
        // Cancelling makes isActive false, so a later startServiceRental can launch a fresh loop,
        // and drops the ticks' answers still on the way.
        startTime = 0L
        serviceRentalJob?.cancel()
    }

    fun intentActionShow() {
        // Nothing in this view model sets the flag back to false.
        _intentActionShowed.value = true
    }
}
