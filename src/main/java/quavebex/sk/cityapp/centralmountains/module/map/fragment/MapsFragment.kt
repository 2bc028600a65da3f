/*
 * Shows the items of the selected service on a Google map: devices, stations and zones, power bank
 * stations, or buses and stops, each kind in its own ClusterManager, plus a list panel that slides
 * down over the map. Entering the fragment requests the map; onMapReady places the camera, runs
 * the location permission and settings flow and builds the cluster managers. getDevicesAndStations
 * asks Networking for the items in the visible bounds every 10 seconds, and setDevicesAndStations
 * replaces the item lists with each response. Both a response and every camera stop run a
 * coroutine that puts only the visible items into the clusters; coroutineJob keeps one such
 * coroutine at a time.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentMapsBinding
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.adapter.BusInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.adapter.MarkersOnMapRecyclerAdapter
import quavebex.sk.cityapp.centralmountains.module.map.adapter.StationInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.adapter.ZoneInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.cluster.BusesClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.cluster.DevicesClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.cluster.PowerBankClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.cluster.StationClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.cluster.StopsClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleBuses
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleDevices
import quavebex.sk.cityapp.centralmountains.module.map.model.VisiblePowerBanks
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleStations
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleStops
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservices.model.ActiveServicesResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.SmartWayDevicesResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Zone
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStationsResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.SmartWayPublicTransportResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment.ActiveServicesFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.ParkingFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PublicTransportFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import quavebex.sk.cityapp.centralmountains.module.services.data.FakeParking
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.networking.Networking
import quavebex.sk.cityapp.centralmountains.util.ActionBarUtil
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Ids looked up with findViewById inside the MapView to reach its built-in zoom, my-location and
 * navigation controls, whose layout params setMapElements then moves.
 */
private const val ZOOM_CONTROL_ID = 1
private const val MY_LOCATION_CONTROL_ID = 2
private const val NAVIGATION_CONTROL_ID = 4
/**
 * Camera target, at zoom ZOOM_IN, when the location settings dialog is refused and no position was
 * saved.
 */
private val KOSICE_LOCATION = LatLng(48.7200888, 21.2579465)
/**
 * Initial camera target, at zoom 6, when the activity holds no camera position.
 */
private val SLOVAKIA_LOCATION = LatLng(49.0, 19.7)
private const val ZOOM_IN = 12f
/**
 * These keys equal the literals used in onCreate, newInstance and loadOrSaveLastPostiton; a change
 * to one must be made to the other as well.
 */
private const val LIST_SERVICES_ITEM = "listServicesItem"
private const val LAST_LATITUDE = "lastLatitude"
private const val LAST_LONGITUDE = "lastLongitude"
private const val LAST_ZOOM = "lastZoom"

/**
 * Also the camera-idle listener, so each time the camera stops after a pan or zoom the visible
 * items are filtered again.
 */
class MapsFragment : Fragment(), OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener {

    private var _binding: FragmentMapsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which sets _binding to null.
     */
    private val binding get() = _binding!!

    /**
     * Only entering transitions start the map. With a nonzero enter animation the map is requested
     * when it ends; an enter without one requests it at once; an exit only returns the default
     * animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (nextAnim != 0 && enter) {
            AnimationUtils.loadAnimation(requireContext(), nextAnim).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        // The map is requested only after the enter animation ends, so map setup
                        // and data loading don't compete with the transition. With no enter
                        // animation (nextAnim is 0, or on exit), this listener is never attached;
                        // an enter without animation requests the map directly below.
                        mMapView.getMapAsync(this@MapsFragment)
                        // firstSetup is false when the location flow already finished on an
                        // earlier visit, so data is loaded here; on the first setup the location
                        // flow in setInitialMapSettings, createLocationRequest or
                        // setCurrentLocationOnMap starts the first load instead.
                        if (!firstSetup) {
                            getActiveServices()
                            getDevicesAndStations()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        } else {
            if (enter) {
                mMapView.getMapAsync(this)
                if (!firstSetup) {
                    getActiveServices()
                    getDevicesAndStations()
                }
            }
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    /**
     * Region and zoom snapshot taken on the main thread just before filtering, so the get-visible
     * functions all read the same values for one pass.
     */
    private var visibleRegion: VisibleRegion? = null

    private lateinit var mMapView: MapView
    /**
     * Activity-scoped, shared with LegendDialogFragment; it also carries the selected service and
     * the refresh flag observed in onMapReady.
     */
    internal val viewModel: MapViewModel by activityViewModels()

    /**
     * Collection holding only the zone markers, created anew on each devices response so its info
     * window adapter and click listener apply to zone markers alone.
     */
    private var markerCollection: MarkerManager.Collection? = null
    /**
     * All four managers are created in setInitialMapSettings once the map is ready; the cluster
     * managers and the station and zone layers draw through them, so they must exist before
     * prepareClustersManagers and setDevicesAndStations run.
     */
    private var markerManager: MarkerManager? = null
    private var polylineManager: PolylineManager? = null
    private var polygonManager: PolygonManager? = null
    private var groundOverlayManager: GroundOverlayManager? = null

    /**
     * Each is rebuilt from the current full list on every filtering call, right before it is asked
     * for the visible subset.
     */
    private lateinit var visibleDevicesOnMap: VisibleDevices
    private lateinit var visiblePowerBankStationsOnMap: VisiblePowerBanks
    private lateinit var visibleStationsOnMap: VisibleStations
    private lateinit var visibleStopsOnMap: VisibleStops
    private lateinit var visibleBusesOnMap: VisibleBuses

    /**
     * Only the managers matching the selected service are created in prepareClustersManagers; the
     * others stay null, and because every use goes through ?. calls on them do nothing.
     */
    private var clusterManagerDevices: ClusterManager<Device>? = null
    private var clusterManagerPowerBankStation: ClusterManager<PowerBankStation>? = null
    private var clusterManagerStops: ClusterManager<Stop>? = null
    var clusterManagerStation: ClusterManager<Station>? = null
    var clusterManagerBuses: ClusterManager<Bus>? = null

    /**
     * Assigned in onMapReady; code that can run earlier checks this::mMap.isInitialized first.
     */
    lateinit var mMap: GoogleMap
    private var zoom: Float? = null

    /**
     * Camera centre and zoom saved by loadOrSaveLastPostiton in onPause and read back in onCreate;
     * used only when the location settings dialog is refused.
     */
    private var lastLatitude: Double? = null
    private var lastLongitude: Double? = null
    private var lastZoom: Float? = null

    /**
     * True while the camera or the list panel is moving; setDevicesAndStations starts no filtering
     * coroutine while it is set.
     */
    private var isMove = false
    /**
     * True while a permission or location settings prompt is waiting for an answer, cleared once
     * it is answered or the check succeeds.
     */
    var isRequirePermission = false

    /**
     * serviceType of the last non-empty active services result, handed to ActiveServicesFragment
     * when the badge is tapped.
     */
    private var activeServiceType: String? = null
    /**
     * Set only once location updates are requested; onResume repeats the settings check and
     * onPause removes updates only when it is true.
     */
    private var locationEnabled = false

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    /**
     * Latest fix delivered to locationCallback.
     */
    var currentLocation: Location? = null
    /**
     * Cleared after the first fix, so the camera jumps to the user only once per fragment
     * instance; later fixes only update currentLocation.
     */
    private var firstPosition = true
    /**
     * True until the location flow settles on the first entry. The branches that clear it start
     * the first data load themselves, except a refused permission or refused settings dialog.
     */
    private var firstSetup = true
    /**
     * True while the list panel sits above the screen and the map is full; showMarkersList flips
     * it, and the response handlers rebuild the list only while it is true.
     */
    private var isFullscreen = false
    private lateinit var locationControl: View
    private lateinit var zoomControls: View
    private lateinit var navigationControls: View
    /**
     * Layout params of the three map controls, taken once in onCreateView and changed in place by
     * setMapElements.
     */
    private lateinit var paramsLocation: RelativeLayout.LayoutParams
    private lateinit var paramsZoom: RelativeLayout.LayoutParams
    private lateinit var paramsNavigation: RelativeLayout.LayoutParams
    private lateinit var markersRecyclerView: RecyclerView
    private lateinit var itemsDivider: DividerItemDecoration
    /**
     * Read from the fragment arguments in onCreate.
     */
    private var listServicesItem: ArrayList<ServiceV2>? = null
    /**
     * Copied once from the view model in onCreate; its action value chooses the cluster managers,
     * the request type, the list content and the buttons throughout this class.
     */
    var selectedServicesItem: ServiceV2? = null

    /**
     * Full item sets of the last response, kept apart from what is clustered: each filtering pass
     * takes the visible subset from them. removeDevicesAndStations empties all of them before each
     * refill, so a response replaces rather than merges.
     */
    val devicesList = ArrayList<Device>()
    private val stationsList = ArrayList<Station>()
    val powerbankStationList = ArrayList<PowerBankStation>()
    private val publicTransportBusList = ArrayList<Bus>()
    val publicTransportStopList = ArrayList<Stop>()
    private val zonesList = ArrayList<Zone>()

    /**
     * One instance of each dialog is created in onCreate and reused for every showing.
     */
    private lateinit var legendDialogFragment: LegendDialogFragment
    lateinit var stopDetailDialogFragment: StopDetailDialogFragment

    /**
     * Job of the current filtering coroutine; a new one starts only when this one is no longer
     * active.
     */
    private var coroutineJob: Job = Job()
    /**
     * Main-thread handler that queues the next devices request.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Both fine and coarse location must be granted to go on to the settings check; a refusal also
     * clears the activity's requireLocationEnable flag and ends the first setup.
     */
    private val requireLocationPermission: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true &&
                permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
            ) {
                createLocationRequest()
            } else {
                isRequirePermission = false
                (activity as MainActivity).requireLocationEnable = false
                firstSetup = false
            }
        }

    /**
     * Answer from the system dialog shown in createLocationRequest that asks to turn location on;
     * OK repeats the settings check, which now succeeds.
     */
    private val requireLocationEnabled: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                createLocationRequest()
            } else {
                isRequirePermission = false
                locationEnabled = false
                firstSetup = false
                // without location, fall back to the last saved position or the default one
                if (lastLatitude != null) {
                    // lastLongitude and lastZoom are read as present whenever lastLatitude is,
                    // since loadOrSaveLastPostiton saves all three together and zoom defaults to
                    // 12.
                    mMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(lastLatitude!!, lastLongitude!!),
                            lastZoom!!
                        )
                    )
                } else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(KOSICE_LOCATION, ZOOM_IN))
                }
            }
        }

    /**
     * The same instance is both posted and removed, so removeCallbacks can cancel a queued
     * request.
     */
    private val getDevicesAndStationsRunnable = Runnable { getDevicesAndStations() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            listServicesItem = it.getParcelableArrayList("listServicesItem")
        }
        selectedServicesItem = viewModel.selectedServiceItem.value
        legendDialogFragment = LegendDialogFragment()
        stopDetailDialogFragment = StopDetailDialogFragment()
        // A new Job() is active, so it is cancelled here to make the first isActive check in
        // onCameraIdle or setDevicesAndStations pass.
        coroutineJob.cancel()
        // Loads the saved centre and zoom into the last* fields.
        loadOrSaveLastPostiton(false)
        // These zones are drawn by getDevicesAndStations when Parking is the selected service.
        viewModel.setZones(FakeParking.getZones(requireContext()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMapsBinding.inflate(inflater, container, false)

        //progressBar & visibility
        with(binding) {
            // Map and list stay hidden behind the progress layout until showMarkersList(null) runs
            // in setInitialMapSettings, after the map is ready.
            progressLayout.progressLayout.visibility = View.VISIBLE
            mapConstraintLayout.visibility = View.INVISIBLE
            listConstraintLayout.visibility = View.INVISIBLE
            activeServicesConstraintLayout.visibility = View.GONE
            mapItemsListRecyclerView.visibility = View.GONE
        }

        viewModel.isLoggedLiveData.observe(viewLifecycleOwner) {
            // The same button leads to the ticket screen when logged in and to login otherwise, so
            // its label follows the login state.
            if (it == true) binding.buyTicketButton.text =
                getString(R.string.buy_ticket_button_map)
            else binding.buyTicketButton.text = getString(R.string.login_title_login)
        }

        mMapView = binding.mapView
        // MapView only works if it gets the host lifecycle calls; this one starts a chain
        // continued in onStart, onResume, onPause, onStop, onSaveInstanceState, onDestroyView and
        // onLowMemory.
        mMapView.onCreate(savedInstanceState)

        //init map & params controls
        locationControl = mMapView.findViewById<View>(MY_LOCATION_CONTROL_ID)
        zoomControls = mMapView.findViewById<View>(ZOOM_CONTROL_ID)
        navigationControls = mMapView.findViewById<View>(NAVIGATION_CONTROL_ID)

        // These casts need the controls to sit in a RelativeLayout; any other parent type throws
        // ClassCastException here.
        paramsLocation = locationControl.layoutParams as RelativeLayout.LayoutParams
        paramsZoom = zoomControls.layoutParams as RelativeLayout.LayoutParams
        paramsNavigation = navigationControls.layoutParams as RelativeLayout.LayoutParams

        markersRecyclerView = binding.mapItemsListRecyclerView
        markersRecyclerView.layoutManager = LinearLayoutManager(context)
        itemsDivider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.divider_recycler_view_gray_800
        )
        // The divider drawable must exist; !! throws otherwise.
        itemsDivider.setDrawable(drawable!!)
        markersRecyclerView.addItemDecoration(itemsDivider)

        //set click listener on scan QR button
        binding.scanButton.setOnClickListener {
            openScanner()
        }

        binding.buyTicketButton.setOnClickListener {
            // Logged-in users go to the ticket screen of the service, others to the login screen.
            if (viewModel.isLoggedLiveData.value == true) openBuyTicket()
            else {
                (activity as? MainActivity)?.replaceFragment(
                    LoginFragment.newInstance(),
                    "loginFragment",
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
            }
        }

        binding.activeServicesConstraintLayout.setOnClickListener {
            openActiveServices()
        }

        // Runs before the map is ready, so the mMap part is skipped and only the scan button, list
        // panel, swipe refresh, ticket button and control positions are set up.
        setMapElements(false)
        return binding.root
    }

    // OVERRIDE METHODS
    override fun onStart() {
        super.onStart()
        mMapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
        ActionBarUtil.showActionBarBackButton(activity as MainActivity, false)

        // Client and callback are built anew on each resume, before the settings check below uses
        // them; the callback moves the camera only on the first fix.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                currentLocation = locationResult.lastLocation
                if (firstPosition && currentLocation != null) {
                    setCurrentLocationOnMap()
                    firstPosition = false
                }
            }
        }

        // Restarts updates after a pause by repeating the settings check; the system dialog
        // appears again only if the activity flag allows it.
        if (locationEnabled) {
            createLocationRequest()
        }
    }

    override fun onPause() {
        super.onPause()
        if (this::mMap.isInitialized) {
            // The camera position is kept in the activity so a new instance of this fragment
            // restores it in setInitialMapSettings.
            val activity = (this.activity as MainActivity)
            activity.cameraPosition = mMap.cameraPosition
        }

        if (locationEnabled) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        // Stops polling while paused; it resumes only with a later getDevicesAndStations call,
        // such as on the next entering transition.
        handler.removeCallbacks(getDevicesAndStationsRunnable)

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
        // Cancels filtering and removes station and zone layers before the MapView is destroyed
        // and the binding dropped.
        coroutineJob.cancel()
        removeDevicesAndStations()
        mMapView.onDestroy()
        _binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Order matters: setInitialMapSettings creates the marker manager that
        // prepareClustersManagers builds every ClusterManager on.
        mMap = googleMap
        mMap.setOnCameraIdleListener(this)

        setInitialMapSettings()
        prepareClustersManagers()

        // setCurrentLocationOnMap sets this flag after the first fix; resetting it to false keeps
        // the observer from loading again when it gets the stored value later.
        viewModel.mapDataLiveData.observe(viewLifecycleOwner) { shouldRefreshMap ->
            if (shouldRefreshMap == true) {
                getActiveServices()
                getDevicesAndStations()
                viewModel.refreshMapData(false)
            }
        }

        // Marks camera movement; onCameraIdle clears it when the camera stops.
        mMap.setOnCameraMoveStartedListener {
            isMove = true
        }
    }

    /**
     * Filters only the item kinds of the selected service, then shows or hides the station layers
     * for the new zoom.
     */
    override fun onCameraIdle() {
        isMove = false


        if (!coroutineJob.isActive && !isMove) {
            // The region and zoom are captured here, on the main thread, because the filtering
            // coroutine reads them after launch.
            visibleRegion = mMap.projection.visibleRegion
            zoom = mMap.cameraPosition.zoom

            coroutineJob = lifecycleScope.launch {
                // Example: PublicTransport filters buses and then stops; any other value,
                // including Parking or no selected service, filters devices and stations.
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

        // Station layers appear only between zoom 17 and 25 inclusive: zoom 16.9 hides them, 17.0
        // shows them. This runs on every stop even when no filtering starts.
        if (mMap.cameraPosition.zoom in 17f..25f) {
            stationsList.forEach { it.showLayer() }
        } else {
            stationsList.forEach { it.hideLayer() }
        }
    }

    /**
     * Both permissions are required; either one alone counts as not granted.
     */
    private fun checkLocationPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Creates the overlay managers, keeps map content above the scan button, places the camera,
     * starts the location flow and reveals the map.
     */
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
        // A position stored in the activity by onPause wins; otherwise the camera starts over
        // SLOVAKIA_LOCATION at zoom 6.
        if (location != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(location))
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SLOVAKIA_LOCATION, 6F))
        }

        // Granted permission goes straight to the settings check. Otherwise the prompt is shown at
        // most once while the activity flag is set, and when it is not shown on the first setup
        // the data is loaded without location.
        if (checkLocationPermission()) {
            createLocationRequest()
        } else {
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
        // Places the list panel above the screen and reveals the map, ending the loading state.
        showMarkersList(null)
    }

    /**
     * Called with false at view creation and when location settings fail, with true once they are
     * satisfied; it sets the my-location button or padding, the scan button label, the panel drag,
     * swipe refresh, the ticket button and the control positions.
     */
    private fun setMapElements(locationEnabled: Boolean) {
        if (::mMap.isInitialized && !locationEnabled) mMap.uiSettings.isMyLocationButtonEnabled =
            false
        else if (::mMap.isInitialized) {
            mMap.setPadding(
                0,
                0,
                0,
                binding.scanButton.measuredHeight + ((binding.scanButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            )
        }

        // The two leading spaces give the ImageSpan a character to replace: index 0 becomes the QR
        // icon, and the second space separates it from the label.
        val spannable = SpannableString("  ${getString(R.string.scan_qr_button_map)}")
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_qr_scan, null)!!
        // Bounds are centred on the span origin and shifted 20 pixels right; a 48 by 48 icon gets
        // left -4, top -24, right 44, bottom 24, so half of it lies above the origin.
        drawable.setBounds(-drawable.intrinsicWidth / 2 + 20, -drawable.intrinsicHeight / 2, drawable.intrinsicWidth / 2 + 20, drawable.intrinsicHeight / 2)
        spannable.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.scanButton.text = spannable

        // Offsets between the finger and the panel and background tops, taken on ACTION_DOWN so
        // ACTION_MOVE keeps both at the same place under the finger.
        var yDelta = 0f
        var yBackgroundViewDelta = 0f
        binding.listPanelImageButton.setOnTouchListener { v, event ->
            val bottom = binding.listConstraintLayout.measuredHeight - binding.listConstraintLayout.y
            when (event.action) {
                ACTION_DOWN -> {
                    isMove = true
                    yDelta = binding.listConstraintLayout.y - event.rawY
                    yBackgroundViewDelta = binding.extendedBackgroundView.y - event.rawY
                }
                ACTION_MOVE -> {
                    isMove = true
                    if (bottom >= binding.view.y) {
                        // Zero duration makes the panel follow the finger with no lag.
                        binding.listConstraintLayout.animate().y(event.rawY + yDelta).setDuration(0).start()
                        binding.extendedBackgroundView.animate().y(event.rawY + yBackgroundViewDelta).setDuration(0).start()
                    }
                }
                ACTION_UP -> {
                    // On release the panel toggles open or closed through showMarkersList, however
                    // far it was dragged.
                    v.performClick()
                    showMarkersList(true)
                    isMove = false
                }
            }
            // Returning false leaves the touch to the button's own handling as well.
            false
        }

        // Pulling the list rebuilds it in a lifecycle coroutine, since refreshData suspends while
        // the list is built.
        binding.swipeRefreshLayout.setOnRefreshListener {
            lifecycleScope.launch {
                refreshData()
            }
        }
        binding.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_red_dark,
            android.R.color.holo_red_dark,
            android.R.color.holo_red_dark,
            android.R.color.holo_red_dark)
        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(resources.getColor(R.color.colorBlack80, null))

        // Only PublicTransport and Parking make the ticket button visible; for other services its
        // visibility is left as the layout sets it.
        if (selectedServicesItem?.action?.value == "PublicTransport") {
            binding.buyTicketButton.visibility = View.VISIBLE
        }
        else if (selectedServicesItem?.action?.value == "Parking") {
            binding.buyTicketButton.visibility = View.VISIBLE
        }

        // With location, the my-location control goes top right 10 dp from the edges, the zoom
        // controls top right 60 dp from the top, and the navigation control top right 60 dp from
        // the right edge.
        if (locationEnabled) {
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics).toInt()
            val marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics).toInt()
            if (locationControl.layoutParams is RelativeLayout.LayoutParams &&
                    zoomControls.layoutParams is RelativeLayout.LayoutParams &&
                    navigationControls.layoutParams is RelativeLayout.LayoutParams) {
                paramsLocation.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                paramsLocation.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                paramsLocation.marginEnd = marginRight
                paramsLocation.topMargin = margin

                paramsZoom.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                paramsZoom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                paramsZoom.marginEnd = marginRight
                paramsZoom.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60F, resources.displayMetrics).toInt()

                paramsNavigation.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                paramsNavigation.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                paramsNavigation.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60F, resources.displayMetrics).toInt()
                paramsNavigation.topMargin = marginRight
            }
        }
        else if (!locationEnabled) {
            // Without location the my-location control is not moved, and the zoom controls take
            // the top right slot 10 dp from every side.
            if (zoomControls.layoutParams is RelativeLayout.LayoutParams &&
                    navigationControls.layoutParams is RelativeLayout.LayoutParams) {
                val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics).toInt()
                val marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics).toInt()
                paramsZoom.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                paramsZoom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                paramsZoom.setMargins(margin, margin, margin, margin)

                paramsNavigation.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                paramsNavigation.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                paramsNavigation.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60F, resources.displayMetrics).toInt()
                paramsNavigation.topMargin = marginRight
            }
        }
    }

    /**
     * Asks for a high-accuracy fix every 10 seconds, at most every 5, and checks the device
     * settings against it. Success starts updates; a resolvable failure either shows the system
     * dialog or falls back to no location; other failures change nothing.
     */
    private fun createLocationRequest() {
        locationRequest = LocationRequest.create().apply {
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        val client: SettingsClient = LocationServices.getSettingsClient(requireActivity())
        val task = client.checkLocationSettings(builder.build())
        val mainActivity = activity as MainActivity

        task.addOnSuccessListener {
            setMapElements(true)
            startLocationUpdates()
            // Settings are satisfied, so the pending prompt flags are cleared.
            mainActivity.requireLocationEnable = false
            isRequirePermission = false
        }

        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                try {
                    // The activity flag allows the system dialog once; its answer comes back
                    // through requireLocationEnabled.
                    if (mainActivity.requireLocationEnable) {
                        isRequirePermission = true
                        val intentSenderRequest = IntentSenderRequest.Builder(exception.resolution).build()
                        requireLocationEnabled.launch(intentSenderRequest)
                        mainActivity.requireLocationEnable = false
                    }
                    else {
                        // No dialog is allowed: the map runs without location and, on the first
                        // setup, loads its data now.
                        mMap.isMyLocationEnabled = false
                        mMap.uiSettings.isMyLocationButtonEnabled = false
                        setMapElements(false)
                        if (firstSetup) {
                            firstSetup = false
                            getActiveServices()
                            getDevicesAndStations()
                        }
                    }
                } catch (sendEx: IntentSender.SendIntentException) {
                }
            }
        }
    }

    /**
     * Updates are delivered on the main looper, so locationCallback can move the camera directly.
     * Without permission nothing is requested and locationEnabled stays false.
     */
    private fun startLocationUpdates() {
        if (checkLocationPermission()) {
            fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.getMainLooper())
            locationEnabled = true
            mMap.isMyLocationEnabled = true
            mMap.uiSettings.isMyLocationButtonEnabled = true
        }
    }

    /**
     * Centres the camera on the first fix at zoom 16, then asks the view model for the first data
     * load.
     */
    private fun setCurrentLocationOnMap() {
        lifecycleScope.launch {
            val latLng = LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
            val cameraPos = CameraPosition.Builder()
                .target(latLng)
                .zoom(16.toFloat())
                .build()
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos))
        }.invokeOnCompletion {
            // After the first successful centring, load the map data once
            if (it == null) {
                // If the coroutine is cancelled, for example because the lifecycle has ended, the
                // completion cause is not null and no load is asked for.
                if (firstSetup) {
                    firstSetup = false
                    viewModel.refreshMapData(true)
                }
            }
        }
    }

    /**
     * Removes the items of each existing cluster manager; clusterClusters then renders the now
     * empty clusters so the markers leave the map. Used before moving to another screen.
     */
    fun clearClusters() {
        clusterManagerDevices?.clearItems()
        clusterManagerStation?.clearItems()
        clusterManagerPowerBankStation?.clearItems()
        clusterManagerBuses?.clearItems()
        clusterManagerStops?.clearItems()
    }

    /**
     * Re-renders each existing cluster manager from its current items.
     */
    fun clusterClusters() {
        clusterManagerDevices?.cluster()
        clusterManagerStation?.cluster()
        clusterManagerPowerBankStation?.cluster()
        clusterManagerBuses?.cluster()
        clusterManagerStops?.cluster()
    }

    // Creates the cluster managers, renderers and click handlers for the selected service.
    private fun prepareClustersManagers() {
        // Parking builds no cluster manager here; its zones are drawn by getDevicesAndStations
        // instead.
        when (selectedServicesItem?.action?.value) {
            "Bicycles" -> {
                // Bicycles gets a device cluster manager without a battery threshold; the four
                // services that follow repeat the same setup and also pass one.
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3

                // Tapping a cluster zooms 2 levels in on it, for example from 13 to 15; returning
                // true stops the default cluster click handling.
                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                // Returning true stops the default marker handling, so no info window opens;
                // deviceInfoWindow shows the detail instead.
                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    deviceInfoWindow(item)
                    true
                }
            }

            "ElectricBicycles" -> {
                // Same device setup as Bicycles, but the renderer also gets the service's
                // batteryCritical setting, 0 when it is absent.
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3
                (clusterManagerDevices?.renderer as DevicesClusterRenderer)
                    .batteryCritical = selectedServicesItem?.actionSettings?.batteryCritical ?: 0

                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    deviceInfoWindow(item)
                    true
                }
            }

            "ElectricMountainBicycles" -> {
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3
                (clusterManagerDevices?.renderer as DevicesClusterRenderer)
                    .batteryCritical = selectedServicesItem?.actionSettings?.batteryCritical ?: 0

                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    deviceInfoWindow(item)
                    true
                }
            }

            "Scooters" -> {
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3
                (clusterManagerDevices?.renderer as DevicesClusterRenderer)
                    .batteryCritical = selectedServicesItem?.actionSettings?.batteryCritical ?: 0

                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    deviceInfoWindow(item)
                    true
                }
            }

            "MotorBikes" -> {
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3
                (clusterManagerDevices?.renderer as DevicesClusterRenderer)
                    .batteryCritical = selectedServicesItem?.actionSettings?.batteryCritical ?: 0

                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    deviceInfoWindow(item)
                    true
                }
            }

            "Parking" -> {

            }

            "PowerBanks" -> {
                // Power bank stations cluster like devices and open their detail through
                // powerBankInfoWindow.
                clusterManagerPowerBankStation = ClusterManager(context, mMap, markerManager)
                clusterManagerPowerBankStation?.renderer = PowerBankClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerPowerBankStation!!
                )
                (clusterManagerPowerBankStation?.renderer as PowerBankClusterRenderer).minClusterSize =
                    3

                clusterManagerPowerBankStation?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerPowerBankStation?.setOnClusterItemClickListener { item ->
                    powerBankInfoWindow(item)
                    true
                }
            }

            "PublicTransport" -> {
                // Public transport uses two managers, buses and stops, both on the same marker
                // manager, each clustering from 4 items.
                clusterManagerBuses = ClusterManager(context, mMap, markerManager)
                clusterManagerBuses?.renderer =
                    BusesClusterRenderer(
                        requireContext(),
                        mMap,
                        clusterManagerBuses!!
                    )
                (clusterManagerBuses?.renderer as BusesClusterRenderer).minClusterSize = 4

                clusterManagerBuses?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                // One BusInfoWindow is shared by every bus marker, so its content always belongs
                // to the bus tapped last.
                val busInfoWindow = BusInfoWindow(requireContext(), mMap)
                clusterManagerBuses?.markerCollection?.setInfoWindowAdapter(busInfoWindow)

                // The zoom-in takes 1000 ms and runs alongside the detail loading in the
                // coroutine.
                clusterManagerBuses?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        mMap.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                item.position,
                                mMap.cameraPosition.zoom + 2
                            ),
                            1000, null
                        )

                        // The bus detail fills the shared info window adapter before the
                        // bus marker's window is shown.
                        showBusInfoWindow(item, busInfoWindow)
                    }
                    // Returning false lets the default handling open the marker's info window
                    // through the adapter set above.
                    false
                }
                // Stops cluster separately from buses, so the two kinds never merge into one
                // cluster.
                clusterManagerStops = ClusterManager(context, mMap, markerManager)
                clusterManagerStops?.renderer = StopsClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerStops!!
                )
                (clusterManagerStops?.renderer as StopsClusterRenderer).minClusterSize = 4

                clusterManagerStops?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerStops?.setOnClusterItemClickListener { item ->
                    // The stop detail is requested only if the 500 ms animation completes; a
                    // camera move that interrupts it calls onCancel instead.
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            item.position,
                            mMap.cameraPosition.zoom
                        ),
                        500,
                        StopCameraCallback(this, item)
                    )

                    // Returning true keeps the default info window closed; the stop detail comes
                    // from StopCameraCallback.
                    true
                }
            }
        }

        // Stations are added for every service except PowerBanks, Parking and PublicTransport,
        // which includes an unknown action or no selected service.
        if(!(selectedServicesItem?.action?.value == "PowerBanks" ||
                    selectedServicesItem?.action?.value == "Parking" ||
                    selectedServicesItem?.action?.value == "PublicTransport")
        ){

            clusterManagerStation = ClusterManager(context, mMap, markerManager)
            clusterManagerStation?.renderer =
                StationClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerStation!!
                )
            (clusterManagerStation?.renderer as StationClusterRenderer).minClusterSize = 3

            clusterManagerStation?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }


            val stationInfoWindow = StationInfoWindow(requireContext(), mMap)
            clusterManagerStation?.markerCollection?.setInfoWindowAdapter(stationInfoWindow)

            // The coroutine loads the station detail into the shared adapter; returning false then
            // lets the default handling open the info window.
            clusterManagerStation?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        showStationInfoWindow(item, stationInfoWindow)
                    }
                    false
                }
        }
    }

    /**
     * Replaces the cluster content with only the devices that VisibleDevices returns for the
     * region and zoom snapshot, then re-renders.
     */
    private suspend fun getVisibleDevices(devices : ArrayList<Device>){
        visibleDevicesOnMap = VisibleDevices(devices);

        var visibleDevices = visibleDevicesOnMap.getVisibleDevices(visibleRegion,zoom)
        try{
            clusterManagerDevices?.clearItems();
            clusterManagerDevices?.addItems(visibleDevices);
            clusterManagerDevices?.cluster();
        }catch (e : Exception){
        }
    }
    /**
     * Same as getVisibleDevices for stations; the layer band from 17 to 25 must match onCameraIdle
     * and setDevicesAndStations.
     */
    private suspend fun getVisibleStation(stations : ArrayList<Station>){
        visibleStationsOnMap = VisibleStations(stations);

        var stationCurrent = visibleStationsOnMap.getVisibleStations(visibleRegion,zoom)
        try{
            clusterManagerStation?.clearItems();
            clusterManagerStation?.addItems(stationCurrent)
            clusterManagerStation?.cluster();
            // Station layers are only shown when zoomed in close enough
            var currentZoom = mMap.cameraPosition.zoom

            if(currentZoom>=17&&currentZoom<=25){
                for(station in stationsList){
                    station.showLayer()
                }
            }else{
                for(station in stationsList){
                    station.hideLayer()
                }
            }
        }catch (e : Exception){
        }
    }
    /**
     * Same as getVisibleDevices for power bank stations.
     */
    private suspend fun getVisiblePowerBankStations(powerBanks : ArrayList<PowerBankStation>){
        visiblePowerBankStationsOnMap = VisiblePowerBanks(powerBanks);

        var visiblePowerBanks = visiblePowerBankStationsOnMap.getVisiblePowerBanks(visibleRegion,zoom)
        try{
            clusterManagerPowerBankStation?.clearItems();
            clusterManagerPowerBankStation?.addItems(visiblePowerBanks)
            clusterManagerPowerBankStation?.cluster();
        }catch (e : Exception){
        }
    }

    /**
     * Same as getVisibleDevices for buses.
     */
    private suspend fun getVisiblePublicTransportBuses(buses : ArrayList<Bus>){
        visibleBusesOnMap = VisibleBuses(buses);
        var visibleBuses = visibleBusesOnMap.getVisibleBuses(visibleRegion,zoom)
        try{
            clusterManagerBuses?.clearItems();
            clusterManagerBuses?.addItems(visibleBuses)
            clusterManagerBuses?.cluster();
        }catch (e : Exception){
        }
    }

    /**
     * Same as getVisibleDevices for stops.
     */
    private suspend fun getVisiblePublicTransportStops(stops : ArrayList<Stop>){
        visibleStopsOnMap = VisibleStops(stops);
        var visibleStops = visibleStopsOnMap.getVisibleStops(visibleRegion,zoom)
        try{
            clusterManagerStops?.clearItems();
            clusterManagerStops?.addItems(visibleStops)
            clusterManagerStops?.cluster();
        }catch (e : Exception){
        }
    }

    /**
     * Drops any queued call first, so at most one is waiting.
     */
    private fun getDevicesAndStations() {
        handler.removeCallbacks(getDevicesAndStationsRunnable);

        // Other services request the items in the visible bounds and queue the next request in 10
        // seconds, even while the map is not ready. Parking draws the view model zones once the
        // map exists, and until then retries every 2 seconds.
        if(selectedServicesItem?.action?.value != "Parking"){
            if(this::mMap.isInitialized){
                // With no selected service typeDevice stays empty. Example: "ElectricBicycles"
                // becomes "electric_bicycles".
                var typeDevice = ""

                // Converts the camel case action value to snake case, e.g. "OccupanceBike" -> "occupance_bike"
                selectedServicesItem?.action?.value?.let { typeS ->  typeDevice = typeS.mapIndexed { i ,char -> if(i!=0&&char.isUpperCase()) "_${char.lowercaseChar()}" else char.lowercase() }.joinToString(separator = "")  }
                // The request covers only the bounds visible at this moment; items elsewhere
                // appear after a later request made once the camera has moved there.
                lifecycleScope.launch {
                    Networking.smartwayDevices(this@MapsFragment, typeDevice ,  mMap.projection.visibleRegion.latLngBounds);
                }
            }
            handler.postDelayed(getDevicesAndStationsRunnable, 10000);
        }else{
            if(this::mMap.isInitialized){
                // Once the map exists no retry is queued, so the zones are drawn once per call.
                viewModel.zones.value?.let { parkingZones ->
                    for(zone in parkingZones){
                        zone.createLayer(mMap);
                        zone.showLayer();
                    }
                }
            }else{
                handler.postDelayed(getDevicesAndStationsRunnable, 2000);
            }
        }
    }

    /**
     * Takes the result of a devices request. The snapshot is refreshed for any response, but only
     * the three response types below change the lists, layers and clusters.
     */
    fun setDevicesAndStations(response: Any) {
        visibleRegion = mMap.projection.visibleRegion
        zoom = mMap.cameraPosition.zoom

        if (response is SmartWayDevicesResponse) {
            val devices = response.devices
            val devicesAttributes = devices?.devicesAttributes
            // Clearing every list and layer first means each response replaces the previous items
            // of all kinds.
            removeDevicesAndStations()
            devicesAttributes?.devices?.forEach {
                devicesList.add(it)
            }
            devicesAttributes?.stations?.forEach {
                stationsList.add(it)
            }

            stationsList.forEach { station ->
                try {
                    // Layers are built for all stations, not only visible ones; their visibility
                    // follows the same 17 to 25 zoom band as onCameraIdle.
                    station.createLayer(
                        mMap,
                        requireContext(),
                        markerManager!!,
                        polygonManager!!,
                        polylineManager!!,
                        groundOverlayManager!!
                    )
                    val markerZoom = mMap.cameraPosition.zoom
                    if (
                        markerZoom >= 17f &&
                        markerZoom <= 25f
                    ) {
                        station.showLayer()
                    } else {
                        station.hideLayer()
                    }
                } catch (e: Exception) {
                    Log.e("MapsFragment", "Failed to create or show station layer", e)
                }
            }

            // The previous zone markers are cleared and a new collection is made, so only the
            // zones of this response keep markers and listeners.
            markerCollection?.clear()
            markerCollection = markerManager?.newCollection()
            markerCollection?.setInfoWindowAdapter(ZoneInfoWindow(requireContext()))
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

            // Zones only come with the devices response, so power bank and public transport views
            // have no zone layers.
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
                    zone.showLayer()

                    val marker = markerCollection?.addMarker(
                        zone.createMarkerOptions(
                            requireContext()
                        )
                    )
                    // The zone keeps its marker so removeLayerAndMarker can remove both on the
                    // next refresh.
                    zone.setMarker(marker)
                } catch (e: Exception) {
                    Log.e("MapsFragment", "Failed to create zone layer or marker", e)
                }
            }

            // Skipped while a filtering coroutine runs or the map is moving; the next camera stop
            // then filters the new lists instead.
            if (!coroutineJob.isActive && !isMove) {
                coroutineJob = lifecycleScope.launch {
                    getVisibleDevices(devicesList)
                    getVisibleStation(stationsList)

                    if (isFullscreen) {
                        // The list panel is built from the response's full list, not the visible
                        // subset; a value that is not an ArrayList becomes null and shows the
                        // empty text.
                        val devicesListMarkers = devicesAttributes?.devices as? ArrayList<*>
                        setMarkersList(devicesListMarkers)
                    }
                }
            }
        } else if (response is PowerBankStationsResponse) {
            // Power bank responses carry no stations or zones, so only the power bank list is
            // refilled.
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
                        val powerBankListMarkers = powerBankAttributes?.powerBankStationsList as? ArrayList<*>
                        setMarkersList(powerBankListMarkers)
                    }
                }
            }
        } else if (response is SmartWayPublicTransportResponse) {
            // Buses and stops are refilled from the same response.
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
                        // The list panel shows stops only, never buses.
                        val stopListMarkers = publicTransportAttributes?.stops as? ArrayList<*>
                        setMarkersList(stopListMarkers)
                    }
                }
            }
        }
    }

    /**
     * A null error shows nothing.
     */
    fun requestDevicesAndStationsFailed(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            val message = ErrorMessage.smartWayDevicesRequestError(
                requireContext(),
                errorResponse.code
            )
            // The toast sits a fifth of the view height above the bottom: a 2000 px view gives
            // 2000 / 2 / 2.5 = 400 px.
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

    /**
     * Layers and zone markers are removed from the map before their lists are cleared, since these
     * lists hold the references to them.
     */
    private fun removeDevicesAndStations() {
        devicesList.clear()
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

    /**
     * Only asks for active services when a stored access token exists and the "quavebexSmartWay"
     * pairing flag is true; otherwise nothing is requested.
     */
    private fun getActiveServices(){
        val sharedPreferences = requireContext().getSharedPreferences(
            "preferences",
            Context.MODE_PRIVATE,
        )
        val isPaired = sharedPreferences.getBoolean(
            "quavebexSmartWay",
            false
        )
        if (sharedPreferences.contains(
                "accessToken"
            ) && isPaired) {
            lifecycleScope.launch {
                Networking.smartwayActiveServices(this@MapsFragment, null, "f0")
            }
        }
    }

    fun setActiveServices(activeServicesResponse: ActiveServicesResponse?, serviceType: String?){
        // A null response and an empty list both skip the badge and fall through to another
        // request tagged "f1", unless they are the answer to "f1" itself.
        if(!activeServicesResponse?.activeServicesList.isNullOrEmpty()){
            // Keeps the tag of the result that showed the badge, for openActiveServices.
            activeServiceType = serviceType
            // The badge pulses: opacity from 1 to 0.7 and scale from 1 to 1.2 around its centre,
            // each taking 1 second and reversing without end.
            val fadeOut = AlphaAnimation(1f, 0.7f)
            fadeOut.duration = 1000
            fadeOut.interpolator = LinearInterpolator()
            fadeOut.repeatCount = Animation.INFINITE
            fadeOut.repeatMode = Animation.REVERSE

            val scaleAnimation = ScaleAnimation(
                1f, 1.2f, 1f, 1.2f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            )
            scaleAnimation.duration = 1000
            scaleAnimation.interpolator = LinearInterpolator()
            scaleAnimation.repeatCount = Animation.INFINITE
            scaleAnimation.repeatMode = Animation.REVERSE

            val animationSet = AnimationSet(true)
            animationSet.addAnimation(fadeOut)
            animationSet.addAnimation(scaleAnimation)

            binding.activeServicesConstraintLayout.startAnimation(animationSet)
            binding.activeServicesConstraintLayout.visibility = View.VISIBLE

            // A logout stops the pulse and hides the badge.
            viewModel.isLoggedLiveData.observe(viewLifecycleOwner){
                if(it == false){
                    binding.activeServicesConstraintLayout.clearAnimation()
                    binding.activeServicesConstraintLayout.visibility = View.GONE
                }
            }
        }
        else if (serviceType != "f1") {
            // A second request tagged "f1" follows an empty or null first answer; an empty answer
            // to "f1" itself ends the chain.
            lifecycleScope.launch {
                Networking.smartwayActiveServices(this@MapsFragment, null, "f1")
            }
        }
    }

    fun requestActiveServicesFailed(errorResponse: ErrorResponse?) {
        errorResponse?.let {
            val errorMessage = ErrorMessage.smartWayActiveServicesRequestError(requireContext(), it.code)
            // Same position as in requestDevicesAndStationsFailed: a fifth of the view height
            // above the bottom.
            val screenHeight = requireView().measuredHeight / 2

            val desiredDistanceFromTop = (screenHeight / 2.5).toInt()

            val toast = Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, desiredDistanceFromTop)
            toast.show()
        }
    }

    /**
     * Empties the clusters and then moves to the scanner; invokeOnCompletion runs the fragment
     * change once the coroutine ends, whether it completes or is cancelled.
     */
    private fun openScanner() {

        lifecycleScope.launch {
            clearClusters()
            clusterClusters()
        }.invokeOnCompletion {
            (activity as MainActivity).replaceFragment(
                ScannerFragment.newInstance(selectedServicesItem?.action?.value, ""),
                "scannerFragment",
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
        }

    }

    /**
     * Same cluster clearing as openScanner before moving to the active services screen.
     */
    private fun openActiveServices() {

        lifecycleScope.launch {
            clearClusters()
            clusterClusters()
        }.invokeOnCompletion {
            (activity as MainActivity).replaceFragment(
                ActiveServicesFragment.newInstance(activeServiceType),
                "activeServicesFragment",
                R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
        }

    }

    /**
     * PublicTransport opens its ticket screen; any other service opens ParkingFragment, and
     * setMapElements makes the button visible only for those two.
     */
    private fun openBuyTicket() {

        if (selectedServicesItem?.action?.value == "PublicTransport") {

            lifecycleScope.launch {
                clearClusters()
                clusterClusters()
            }.invokeOnCompletion {
                (activity as MainActivity).replaceFragment(
                    PublicTransportFragment(),
                    "publicTransportFragment",
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
            }

        } else {

            lifecycleScope.launch {
                clearClusters()
                clusterClusters()
            }.invokeOnCompletion {
                (activity as MainActivity).replaceFragment(
                    ParkingFragment.newInstance(),
                    "parkingFragment",
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
            }

        }

    }

    /**
     * Only MotorBikes shows the legend; for other services a tap on a zone marker without a
     * snippet is still consumed and does nothing.
     */
    private fun showZoneLegend() {

        if (selectedServicesItem?.action?.value == "MotorBikes") {
            // The zones go to the shared view model before the dialog is shown, so its observer
            // finds them when it attaches.
            viewModel.setZoneList(zonesList)
            legendDialogFragment.show(childFragmentManager, "legendDialogFragment")
        }

    }

    /**
     * Uses the activity's private preferences; saving reads mMap, so it may only run after the map
     * is ready, as onPause checks.
     */
    private fun loadOrSaveLastPostiton(isSave: Boolean) {
        val sharedPref = activity?.getPreferences(Context.MODE_PRIVATE)
        if (isSave) {
            with (sharedPref?.edit()) {
                this?.putString("lastLatitude", mMap.projection.visibleRegion.latLngBounds.center.latitude.toString())
                    ?.putString("lastLongitude", mMap.projection.visibleRegion.latLngBounds.center.longitude.toString())
                    ?.putFloat("lastZoom", mMap.cameraPosition.zoom)
                    ?.apply()
            }
        } else {
            lastLatitude = sharedPref?.getString("lastLatitude", null)?.toDouble()
            lastLongitude = sharedPref?.getString("lastLongitude", null)?.toDouble()
            // Zoom falls back to 12 when nothing was saved yet.
            lastZoom = sharedPref?.getFloat("lastZoom", 12.0f)
        }
    }

    /**
     * A null or empty list clears the adapter, stops the refresh spinner and shows the empty text;
     * otherwise the sorted items replace the adapter and the list is shown.
     */
    internal suspend fun setMarkersList(list: ArrayList<*>?) {
        if (list.isNullOrEmpty()) {
            markersRecyclerView.adapter = null
            binding.swipeRefreshLayout.isRefreshing = false
            binding.mapItemsListRecyclerView.visibility = View.GONE
            binding.emptyListTextView.visibility = View.VISIBLE
            return
        }

        // Build the marker items off the main thread
        var items: ArrayList<*>? = null
        withContext(Dispatchers.Default) {
            // MarkersSortingCoroutine writes its result into this ref; if it sets nothing, items
            // stays null and the adapter gets null.
            val sortedList = Ref.ObjectRef<ArrayList<*>>()
            MarkersSortingCoroutine(list, sortedList, this@MapsFragment)()
            items = sortedList.element
        }

        binding.emptyListTextView.visibility = View.GONE
        // Each rebuild creates a new adapter and a new click handler bound to this fragment.
        markersRecyclerView.adapter = MarkersOnMapRecyclerAdapter(items, selectedServicesItem, MarkerClickHandler(this))
        binding.swipeRefreshLayout.isRefreshing = false
        binding.mapItemsListRecyclerView.visibility = View.VISIBLE
    }

    /**
     * null places the panel fully above the screen with no animation and marks the map as full;
     * any other value only toggles, with a 500 ms slide, and is not read otherwise.
     */
    private fun showMarkersList(state: Boolean?) {
        // Held true during the slide, so a response arriving meanwhile starts no filtering.
        isMove = true
        if (state == null) {
            with (binding) {
                // Example: a 600 px recycler layout puts the panel at y -600 and the background
                // view a further own height above it.
                listConstraintLayout.y = -recyclerConstraintLayout.height.toFloat()
                listPanelImageButton.setImageResource(R.drawable.ic_list)
                extendedBackgroundView.y = -recyclerConstraintLayout.height.toFloat() - extendedBackgroundView.height
                listConstraintLayout.visibility = View.VISIBLE
                mapConstraintLayout.visibility = View.VISIBLE
                progressLayout.progressLayout.visibility = View.INVISIBLE
            }
            isFullscreen = true
            isMove = false
            return
        }
        if (isFullscreen) {
            // Opening slides the panel to y equal to the height set in its layout params and
            // switches the button to the map icon.
            val finalListHeight = binding.listConstraintLayout.layoutParams.height
            binding.listConstraintLayout.animate().y(finalListHeight.toFloat())
                .setDuration(500)
                .withEndAction {
                    binding.listPanelImageButton.setImageResource(R.drawable.ic_map)
                    isMove = false
                }
                .start()
            binding.extendedBackgroundView.animate().y(-binding.extendedBackgroundView.layoutParams.height.toFloat())
                .setDuration(500)
                .start()
        } else {
            // Closing slides the panel back above the screen and switches the button to the list
            // icon.
            binding.listConstraintLayout.animate()
                .y(-binding.recyclerConstraintLayout.height.toFloat())
                .setDuration(500)
                .withEndAction {
                    binding.listPanelImageButton.setImageResource(R.drawable.ic_list)
                    isMove = false
                }
                .start()
            binding.extendedBackgroundView.animate()
                .y(-binding.recyclerConstraintLayout.height.toFloat() - binding.extendedBackgroundView.height)
                .setDuration(500)
                .start()
        }
        // Flipped as soon as the slide starts, not when it ends.
        isFullscreen = !isFullscreen
    }

    /**
     * Swipe-to-refresh of the list panel: rebuilds the list, with fresh distances, from the
     * latest data of the selected service. A copy is passed, because the polling replaces the
     * lists' content on the main thread while the list is built off it.
     */
    private suspend fun refreshData() {
        when (selectedServicesItem?.action?.value) {
            "PowerBanks" -> setMarkersList(ArrayList(powerbankStationList))
            "PublicTransport" -> setMarkersList(ArrayList(publicTransportStopList))
            else -> setMarkersList(ArrayList(devicesList))
        }
    }

    /**
     * Re-clusters, then opens the device detail (MarkerClickHandler).
     */
    private fun deviceInfoWindow(device: Device) {
        MarkerClickHandler(this).invoke(device)
    }

    /**
     * Same handler as for devices, given a power bank station.
     */
    private fun powerBankInfoWindow(powerBankStation: PowerBankStation) {
        MarkerClickHandler(this).invoke(powerBankStation)
    }

    /**
     * Stores the list under the key onCreate reads back into listServicesItem.
     */
    companion object {
        @JvmStatic
        fun newInstance(listServicesItem: ArrayList<Service>?) =
            MapsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("listServicesItem", listServicesItem)
                }
            }
    }
}
