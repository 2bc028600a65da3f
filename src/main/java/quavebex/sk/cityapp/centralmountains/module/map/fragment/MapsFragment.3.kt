package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.databinding.FragmentMapsBinding
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.util.ActionBarUtil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import java.util.ArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MapsFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    lateinit var mMap: GoogleMap
    private lateinit var mMapView: MapView

    internal var selectedServicesItem: ServiceV2? = null

    private var _binding: FragmentMapsBinding? = null

    internal var currentLocation: Location? = null
    private var firstPosition = false
    private var visibleRegion: VisibleRegion? = null
    private var zoom: Float? = null
    private var locationEnabled = false
    private var isMove = false
    private var firstSetup = false
    private var markerManager: MarkerManager? = null
    private var polygonManager: PolygonManager? = null
    private var polylineManager: PolylineManager? = null
    private var groundOverlayManager: GroundOverlayManager? = null

    internal val devicesList = ArrayList<Device>()
    private val stationsList = ArrayList<Station>()
    internal val powerbankStationList = ArrayList<PowerBankStation>()
    private val publicTransportBusList = ArrayList<Bus>()
    internal val publicTransportStopList = ArrayList<Stop>()
    private var coroutineJob: Job = Job()

    private val handler = Handler(Looper.getMainLooper())

    private val getDevicesAndStationsRunnable: Runnable = Runnable { getDevicesAndStations() }

    private lateinit var locationCallback: LocationCallback
    /**
     * Registered in the property initializer because AndroidX requires result launchers to be
     * registered before the fragment is started.
     */
    private val requireLocationPermission: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Both permissions are checked again, so denying either one leaves location updates
            // off.
            if (checkLocationPermission()) {
                createLocationRequest()
            }
        }
    private var isRequirePermission = false
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
        ActionBarUtil.showActionBarBackButton(activity as MainActivity, false)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // A new callback is built on each resume, and it must exist before createLocationRequest
        // below; onPause removes this same instance.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                currentLocation = locationResult.lastLocation
                // The map is centred only on the first fix after the flag is set, then the flag is
                // cleared so later fixes do not move the camera.
                if (firstPosition && currentLocation != null) {
                    setCurrentLocationOnMap()
                    firstPosition = false
                }
            }
        }

        if (locationEnabled) {
            createLocationRequest()
        }
    }

    override fun onPause() {
        super.onPause()
        // The camera is stored on the activity so setInitialMapSettings can restore it instead of
        // the default country view.
        if (this::mMap.isInitialized) {
            val activity = (this.activity as MainActivity)
            activity.cameraPosition = mMap.cameraPosition
        }

        // Updates are removed under the same condition that onResume uses to request them.
        if (locationEnabled) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        // A pending refresh must not run while the fragment is paused.
        handler.removeCallbacks(getDevicesAndStationsRunnable)

        // onPause can run before onMapReady, so the map is touched only once it is initialized.
        if (this::mMap.isInitialized) {
            loadOrSaveLastPostiton(true)
        }
        mMapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mMapView.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // lifecycleScope belongs to the fragment, not its view, so the query is cancelled here to
        // keep it from outliving the view it draws on.
        coroutineJob.cancel()
        removeDevicesAndStations()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        mMap.setOnCameraIdleListener(this)

        setInitialMapSettings()
        prepareClustersManagers()

        // The flag is reset to false after refreshing, so LiveData redelivering its last value to
        // a new view does not reload the data again.
        viewModel.mapDataLiveData.observe(viewLifecycleOwner) { shouldRefreshMap ->
            if (shouldRefreshMap == true) {
                getActiveServices()
                getDevicesAndStations()
                viewModel.refreshMapData(false)
            }
        }

        mMap.setOnCameraMoveStartedListener {
            isMove = true
        }
    }

    override fun onCameraIdle() {
        isMove = false


        // A new viewport query starts only when the previous coroutine is no longer active, so
        // rapid camera idles never run overlapping queries.
        if (!coroutineJob.isActive && !isMove) {
            // The region and zoom are captured before launching, so the coroutine filters against
            // the viewport as it was when the camera stopped.
            visibleRegion = mMap.projection.visibleRegion
            zoom = mMap.cameraPosition.zoom

            coroutineJob = lifecycleScope.launch {
                // With no selected service or an unknown action, devices and stations are shown.
                when (selectedServicesItem?.action?.value) {
                    "PowerBanks"
                    -> getVisiblePowerBankStations(powerbankStationList)

                    "PublicTransport"
                    -> {
                        getVisiblePublicTransportBuses(publicTransportBusList)
                        getVisiblePublicTransportStops(publicTransportStopList)
                    }

                    else
                    -> {
                        getVisibleDevices(devicesList)
                        getVisibleStation(stationsList)
                    }
                }
            }
        }

        // Station layers are toggled on every idle, even when no query is launched; the range
        // includes both 17 and 25.
        if (mMap.cameraPosition.zoom in 17f..25f) {
            stationsList.forEach { it.showLayer() }
        } else {
            stationsList.forEach { it.hideLayer() }
        }
    }

    private fun checkLocationPermission(): Boolean {
        // Both permissions must be granted; an approximate-only grant returns false.
        return ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun setInitialMapSettings() {
        markerManager = MarkerManager(mMap)
        groundOverlayManager = GroundOverlayManager(mMap)
        polygonManager = PolygonManager(mMap)
        polylineManager = PolylineManager(mMap)

        // Keep map content clear of the scan button at the bottom
        val padding = binding.scanButton.measuredHeight +
                ((binding.scanButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

        mMap.setPadding(0, 0, 0, padding)

        val activity = (this.activity as MainActivity)
        val location = activity.cameraPosition
        if (location != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(location))
        } else {
            // Default view at zoom 6 when no camera position has been stored.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SLOVAKIA_LOCATION, 6F))
        }

        if (checkLocationPermission()) {
            createLocationRequest()
        } else {
            // The activity flag limits the prompt to one request per activity, because it is
            // cleared right after launching.
            if (activity.requireLocationPermission) {
                isRequirePermission = true
                requireLocationPermission.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                )
                activity.requireLocationPermission = false
            } else if (firstSetup) {
                firstSetup = false
                getActiveServices()
                getDevicesAndStations()
            }
        }
        showMarkersList(null)
    }

    companion object {
        @JvmStatic
        fun newInstance(listServicesItem: ArrayList<Service>): MapsFragment =
            MapsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("listServicesItem", listServicesItem)
                }
            }
    }
}
