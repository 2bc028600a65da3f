package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.module.map.adapter.ZoneInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.SmartWayDevicesResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Zone
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStationsResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.SmartWayPublicTransportResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MapsFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    lateinit var mMap: GoogleMap
    private var visibleRegion: VisibleRegion? = null
    private var zoom: Float? = null
    private var markerManager: MarkerManager? = null
    private var markerCollection: MarkerManager.Collection? = null
    private var polygonManager: PolygonManager? = null
    private var polylineManager: PolylineManager? = null
    private var groundOverlayManager: GroundOverlayManager? = null
    private var isFullscreen = false
    private var isMove = false
    private lateinit var coroutineJob: Job

    // items loaded for the map
    internal val devicesList = arrayListOf<Device>()
    private val stationsList = arrayListOf<Station>()
    internal val powerbankStationList = arrayListOf<PowerBankStation>()
    private val publicTransportBusList = arrayListOf<Bus>()
    internal val publicTransportStopList = arrayListOf<Stop>()
    private val zonesList = arrayListOf<Zone>()

    fun setDevicesAndStations(response: Any) {
        // mMap must be initialised before any response is handled. The region and zoom are
        // captured even when the response matches no known type.
        visibleRegion = mMap.projection.visibleRegion
        zoom = mMap.cameraPosition.zoom

        if (response is SmartWayDevicesResponse) {
            val devices = response.devices
            val devicesAttributes = devices?.devicesAttributes
            // This clears every list, including power bank and public transport, so each response
            // of any type replaces everything loaded before it.
            removeDevicesAndStations()
            devicesAttributes?.devices?.forEach {
                devicesList.add(it)
            }
            devicesAttributes?.stations?.forEach {
                stationsList.add(it)
            }

            stationsList.forEach { station ->
                try {
                    station.createLayer(
                        mMap,
                        requireContext(),
                        markerManager!!,
                        polygonManager!!,
                        polylineManager!!,
                        groundOverlayManager!!
                    )
                    val markerZoom = mMap.cameraPosition.zoom
                    // Station layers show only between zoom 17 and 25 inclusive. For example, zoom
                    // 16.9 hides them and 17.0 shows them.
                    if (
                        markerZoom >= 17f &&
                        markerZoom <= 25f
                    ) {
                        station.showLayer()
                    } else {
                        station.hideLayer()
                    }
                } catch (_: Exception) {
                }
            }

            // The old collection's markers are cleared before it is replaced, so zone markers from
            // an earlier response do not pile up.
            markerCollection?.clear()
            markerCollection = markerManager?.newCollection()
            markerCollection?.setInfoWindowAdapter(ZoneInfoWindow(requireContext()))
            // Returning true consumes the click, so the map's default click behaviour is skipped.
            // Returning false lets the default behaviour run.
            markerCollection?.setOnMarkerClickListener { marker ->
                // markers without snippet open the zone legend
                if (marker.snippet == null) {
                    showZoneLegend()
                    true
                }
                else {
                    false
                }
            }

            devicesAttributes?.zones?.forEach {
                zonesList.add(it)
            }

            zonesList.forEach { zone ->
                try {
                    zone.createLayer(
                        mMap,
                        markerManager!!,
                        polygonManager!!,
                        polylineManager!!,
                        groundOverlayManager!!
                    )
                    // Zones are shown at every zoom level, unlike stations.
                    zone.showLayer()

                    val marker = markerCollection?.addMarker(
                        zone.createMarkerOptions(
                            requireContext()
                        )
                    )
                    zone.setMarker(marker)
                } catch (_: Exception) {
                }
            }

            // coroutineJob is lateinit, so it must be assigned before the first response arrives,
            // or this read throws. A new visibility pass starts only when the previous one has
            // finished and the camera is not moving. Otherwise the lists are still replaced, but
            // no pass runs for this response.
            if (!coroutineJob.isActive && !isMove) {
                coroutineJob = lifecycleScope.launch {
                    getVisibleDevices(devicesList)
                    getVisibleStation(stationsList)

                    if (isFullscreen) {
                        // as? gives null when the list is null or not an ArrayList, and
                        // setMarkersList then receives null.
                        val devicesListMarkers = devicesAttributes?.devices as? ArrayList<*>
                        setMarkersList(devicesListMarkers)
                    }
                }
            }
        } else if (response is PowerBankStationsResponse) {
            val powerBankStations = response.powerBankStations
            val powerBankAttributes = powerBankStations?.powerBankAttributes
            removeDevicesAndStations()
            powerBankAttributes?.powerBankStationsList?.forEach {
                powerbankStationList.add(it)
            }

            if (!coroutineJob.isActive && !isMove) {
                coroutineJob = lifecycleScope.launch {
                    getVisiblePowerBankStations(powerbankStationList)

                    if (isFullscreen) {
                        val stopListMarkers = powerBankAttributes?.powerBankStationsList as? ArrayList<*>
                        setMarkersList(stopListMarkers)
                    }
                }
            }
        } else if (response is SmartWayPublicTransportResponse) {
            val publicTransport = response.publicTransport
            val publicTransportAttributes = publicTransport?.publicTransportAttributes
            removeDevicesAndStations()
            publicTransportAttributes?.devices?.forEach {
                publicTransportBusList.add(it)
            }
            publicTransportAttributes?.stops?.forEach {
                publicTransportStopList.add(it)
            }

            if (!coroutineJob.isActive && !isMove) {
                coroutineJob = lifecycleScope.launch {
                    getVisiblePublicTransportBuses(publicTransportBusList)
                    getVisiblePublicTransportStops(publicTransportStopList)

                    if (isFullscreen) {
                        val stopListMarkers = publicTransportAttributes?.stops as? ArrayList<*>
                        setMarkersList(stopListMarkers)
                    }
                }
            }
        }
    }

    fun requestDevicesAndStationsFailed(errorResponse: ErrorResponse?) {
        // A null error response shows nothing.
        if (errorResponse != null) {
            val message = ErrorMessage.smartWayDevicesRequestError(
                requireContext(),
                errorResponse.code
            )
            // measuredHeight / 2 is integer division before the division by 2.5. For example, 1001
            // px becomes 500, then 200.0, giving a 200 px offset from the bottom.
            val height = requireView().measuredHeight / 2 / 2.5
            val toast = Toast.makeText(
                requireContext(),
                message,
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.BOTTOM, 0, height.toInt())
            toast.show()
        }
    }

    private fun removeDevicesAndStations() {
        devicesList.clear()
        // Each layer must be removed before the list is cleared. Once the list is cleared, nothing
        // here still refers to those layers, and they would stay on the map.
        stationsList.forEach { station ->
            station.removeLayer()
        }
        stationsList.clear()
        zonesList.forEach { zone ->
            zone.removeLayerAndMarker()
        }
        zonesList.clear()
        powerbankStationList.clear()
        publicTransportBusList.clear()
        publicTransportStopList.clear()
    }

}
