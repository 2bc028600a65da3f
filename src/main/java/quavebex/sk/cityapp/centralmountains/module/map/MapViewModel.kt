/*
 * Holds state shared across the map screens. This includes boolean flags for refreshes and open
 * panels, the selected service, device zones, a map of photo paths by side, a list of self-check
 * document labels, and parking data (zones, vehicles, cities, operators, tickets) with one
 * selection for each. Every setter uses setValue, so calls belong on the main thread. The photo
 * map and the document list are changed in place and then assigned to themselves, and that
 * assignment is what notifies observers. The lookup helpers filter the parking lists by the
 * current selection, so a city or zone must be selected first or they return empty lists.
 */
package quavebex.sk.cityapp.centralmountains.module.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Zone
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.City
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Operator
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Ticket
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Vehicle
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata.Cars
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata.Cities
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata.Operators
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata.Tickets
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import java.util.ArrayList
import java.util.HashMap

/**
 * Zdielane udaje v map module
 */
internal class MapViewModel : ViewModel() {

    /**
     * REAR carries "BackSide" rather than "RearSide", so code that matches these labels must use
     * the string and not the constant name.
     */
    enum class PhotoSide(val photoSide: String) {
        RIGHT("RightSide"),
        LEFT("LeftSide"),
        FRONT("FrontSide"),
        REAR("BackSide")
    }

    enum class Documents(val document: String) {
        HELMET("Helmet"),
        STAND("Stand"),
        TRUNK("Trunk"),
        CHARGING("Charging"),
        GREENCARD("GreenCard"),
        WHITECARD("WhiteCard"),
        TECHNICALCARD("TechnicalCard")
    }

    /**
     * Observed login state
     */
    private val _isLoggedLiveData: MutableLiveData<Boolean> = MutableLiveData(null)
    /**
     * Like the other flags and selections here, this starts as null rather than false. LiveData
     * counts an initial null as a set value, so a new observer receives null first and must tell
     * it apart from an explicit false.
     */
    val isLoggedLiveData = _isLoggedLiveData as LiveData<Boolean>

    /**
     * Refreshing dashboard services
     */
    private val _dashboardServicesLiveData: MutableLiveData<Boolean> = MutableLiveData(null)
    val dashboardServices = _dashboardServicesLiveData as LiveData<Boolean>

    /**
     * Selected service by user detail
     */
    private val _selectedServiceItem: MutableLiveData<ServiceV2> = MutableLiveData(null)
    val selectedServiceItem = _selectedServiceItem as LiveData<ServiceV2>

    /**
     * Refreshing map data
     */
    private val _mapDataLiveData: MutableLiveData<Boolean> = MutableLiveData(null)
    val mapDataLiveData = _mapDataLiveData as LiveData<Boolean>

    /**
     * Zone list
     */
    private val _zoneListLiveData: MutableLiveData<ArrayList<Zone>> = MutableLiveData(null)
    val zoneListLiveData = _zoneListLiveData as LiveData<ArrayList<Zone>>

    /**
     * Marker animation state
     */
    private val _animationState: MutableLiveData<Boolean> = MutableLiveData(null)
    val animationState = _animationState as LiveData<Boolean>

    /**
     * Active service detail
     */
    private val _activeServiceDetailLiveData: MutableLiveData<Boolean> = MutableLiveData(null)
    val activeServiceDetail = _activeServiceDetailLiveData as LiveData<Boolean>

    /**
     * CheckDevice
     */
    private val _isCheckDeviceOpenLiveData: MutableLiveData<Boolean> = MutableLiveData(null)
    val isCheckDeviceOpenLiveData = _isCheckDeviceOpenLiveData as LiveData<Boolean>

    /**
     * Open CameraX
     */
    private val _isCameraXOpenLiveData: MutableLiveData<Boolean> = MutableLiveData(null)
    val isCameraXOpenLiveData = _isCameraXOpenLiveData as LiveData<Boolean>

    /**
     * Photos From Device
     */
    private val _devicePhotoPathLiveData = MutableLiveData(HashMap<String, String>())
    /**
     * Keyed by side label, with the file path as the value. Each side holds one entry, so a later
     * photo for the same side overwrites the earlier path.
     */
    val devicePhotoPathLiveData = _devicePhotoPathLiveData as LiveData<HashMap<String, String>>

    /**
     * Open Papers and photos
     */
    private val _isPapersAndPhotosOpenLiveData: MutableLiveData<Boolean> = MutableLiveData(null)
    val isPapersAndPhotosOpenLiveData = _isPapersAndPhotosOpenLiveData as LiveData<Boolean>

    /**
     * Self-check documents
     */
    private val _selfCheckDocuments = MutableLiveData(ArrayList<String>())
    val selfCheckDocuments = _selfCheckDocuments as LiveData<ArrayList<String>>


    /**
     * Parking zones use the fully qualified parking Zone type because the imported Zone, used by
     * zoneListLiveData, is the device model. The two lists are independent, and this one stays
     * null until setZones is called.
     */
    private val _zones = MutableLiveData<List<quavebex.sk.cityapp.centralmountains.module.map.model.parking.Zone>>(null)
    val zones = _zones as LiveData<List<quavebex.sk.cityapp.centralmountains.module.map.model.parking.Zone>>

    private val _selectedZone = MutableLiveData<quavebex.sk.cityapp.centralmountains.module.map.model.parking.Zone>(null)
    /**
     * Exposed as the mutable holder itself, so other code can set the selection directly as well
     * as through selectZone. The vehicle, city, operator and ticket selections work the same way.
     */
    val selectedZone = _selectedZone

    /**
     * Vehicles, cities, operators and tickets are filled from the generator objects at
     * construction. No method in this class replaces them; only their selections change.
     */
    private val _vehicles = MutableLiveData<List<Vehicle>>(Cars.generateFakeCars())
    val vehicles = _vehicles as LiveData<List<Vehicle>>

    private val _selectedVehicle = MutableLiveData<Vehicle>(null)
    val selectedVehicle = _selectedVehicle

    private val _cities = MutableLiveData<List<City>>(Cities.generateFakeCities())
    val cities = _cities as LiveData<List<City>>

    private val _selectedCity = MutableLiveData<City>(null)
    val selectedCity = _selectedCity

    private val _operators = MutableLiveData<List<Operator>>(Operators.generateFakeOperator())
    val operators = _operators as LiveData<List<Operator>>

    private val _selectedOperator = MutableLiveData<Operator>(null)
    val selectedOperator = _selectedOperator

    private val _tickets = MutableLiveData<List<Ticket>>(Tickets.generateFakeTickets())
    val tickets = _tickets as LiveData<List<Ticket>>

    private val _selectedTicket = MutableLiveData<Ticket>(null)
    val selectedTicket = _selectedTicket

    /**
     * Set login state
     */
    fun setLoginState(state: Boolean) {
        _isLoggedLiveData.value = state
    }

    /**
     * Set refresh dashboard services
     */
    fun refreshDashboardServices(refreshState: Boolean) {
        _dashboardServicesLiveData.value = refreshState
    }

    /**
     * Set selected dashboard item
     */
    fun setSelectedServiceItem(serviceItem: ServiceV2) {
        _selectedServiceItem.value = serviceItem
    }

    /**
     * Set refresh map data
     */
    fun refreshMapData(refreshState: Boolean) {
        _mapDataLiveData.value = refreshState
    }

    /**
     * Set zone list
     */
    fun setZoneList(zoneList: ArrayList<Zone>) {
        _zoneListLiveData.value = zoneList
    }

    /**
     * Set animation
     */
    fun setAnimationState(state: Boolean?) {
        _animationState.value = state
    }

    /**
     * Set active service data to detail
     */
    fun refreshActiveServiceDetail(refreshState: Boolean) {
        _activeServiceDetailLiveData.value = refreshState
    }

    /**
     * Set check device
     */
    fun isCheckDeviceOpen(state: Boolean) {
        _isCheckDeviceOpenLiveData.value = state
    }

    /**
     * Set CameraX
     */
    fun isCameraXOpen(state: Boolean) {
        _isCameraXOpenLiveData.value = state
    }

    /**
     * Set path and Photos from Device
     */
    fun setDevicePhotoPath(deviceSide: String?, path: String?) {
        // When both arguments are present, one side is added or overwritten. When either argument
        // is null, every side is cleared.
        if (deviceSide != null && path != null) {
            // The !! holds because the map starts non-null and this class only ever assigns a
            // HashMap to it.
            _devicePhotoPathLiveData.value!![deviceSide] = path
        } else {
            _devicePhotoPathLiveData.value = HashMap<String, String>()
        }
        // A put on the existing map does not notify observers, so the map is set again to itself.
        // setValue dispatches even when the instance is the same.
        _devicePhotoPathLiveData.value = _devicePhotoPathLiveData.value
    }

    /**
     * Re-emits current documents and photos to notify observers
     */
    fun checkBeforeEnd() {
        // Observers receive the same instances again, including removals that
        // removeFromSelfCheckDocuments made in place, since those do not notify on their own.
        _selfCheckDocuments.value = _selfCheckDocuments.value
        _devicePhotoPathLiveData.value = _devicePhotoPathLiveData.value
    }

    /**
     * Set Papers and Photos
     */
    fun isPapersAndPhotosOpen(state: Boolean) {
        _isPapersAndPhotosOpenLiveData.value = state
    }

    /**
     * Set Documents from self-check
     */
    fun addToSelfCheckDocuments(document: String?) {
        if (document != null) {
            // The list acts as an ordered set, so adding "Helmet" twice leaves one entry. The !!
            // holds because this class never sets the list to null.
            if (!_selfCheckDocuments.value?.contains(document)!!)
                _selfCheckDocuments.value?.add(document)
        }
        // A null argument clears the list by replacing it with a new empty one.
        if (document == null)
            _selfCheckDocuments.value = ArrayList()

        // An in-place add alone does not notify observers, so this self-assignment dispatches the
        // change.
        _selfCheckDocuments.value = _selfCheckDocuments.value
    }

    fun removeFromSelfCheckDocuments(document: String) {
        // Removes in place without reassigning the value. Observers see the change only when a
        // later call, such as checkBeforeEnd or addToSelfCheckDocuments, emits the list again.
        _selfCheckDocuments.value?.remove(document)
    }

    fun setZones(zones: List<quavebex.sk.cityapp.centralmountains.module.map.model.parking.Zone>) {
        _zones.value = zones
    }

    fun selectZone(zone: quavebex.sk.cityapp.centralmountains.module.map.model.parking.Zone?) {
        _selectedZone.value = zone
    }

    /**
     * mapNotNull with takeIf works as an order-preserving filter. For zones with operatorId 1, 2,
     * 1 and an argument of 1, two zones come back. A null operatorId or unset zones give an empty
     * list.
     */
    fun getZonesByOperator(operatorId: Int?): List<quavebex.sk.cityapp.centralmountains.module.map.model.parking.Zone> {
        return _zones.value?.mapNotNull {
            val zoneId = it.operatorId
            it.takeIf { operatorId != null && zoneId == operatorId }
        } ?: listOf()
    }

    fun selectVehicle(vehicle: Vehicle) {
        _selectedVehicle.value = vehicle
    }

    fun selectCity(city: City) {
        _selectedCity.value = city
    }

    fun selectOperator(operator: Operator?) {
        _selectedOperator.value = operator
    }

    /**
     * Filters by the selected city instead of a parameter. With no city selected it returns an
     * empty list, so selectCity must be called first.
     */
    fun getOperatorsByCity(): List<Operator> {
        return _operators.value?.mapNotNull {
            it.takeIf { _selectedCity.value != null && it.cityId == _selectedCity.value!!.id }
        } ?: listOf()
    }

    fun selectTicket(ticket: Ticket) {
        _selectedTicket.value = ticket
    }

    /**
     * Uses the same pattern keyed on selectedZone: the zone id is compared with each ticket's
     * zoneId, and no selection gives an empty list.
     */
    fun getTicketsByZone(): List<Ticket> {
        return _tickets.value?.mapNotNull {
            it.takeIf { _selectedZone.value != null && it.zoneId == _selectedZone.value!!.id }
        } ?: listOf()
    }

    /**
     * Returns the first ticket whose id matches, and otherwise the first ticket in the list. For
     * example, with ids 3, 5, 7 and an argument of 9, it returns ticket 3. An empty or unset list
     * makes this fallback throw.
     */
    fun getTicketById(id: Int): Ticket {
        return _tickets.value?.mapNotNull {
            it.takeIf { id == it.id }
        }?.firstOrNull() ?: _tickets.value!![0]
    }
}
