/*
 * Shows one rented device's ongoing service on a map, with a bottom sheet of details, and keeps
 * both refreshed while the screen is resumed. All map work waits for onMapReady, which
 * onCreateAnimation triggers. onMapReady starts the location checks and asks Networking either to
 * load an existing service or to unlock a device, passing the fragment itself. The public set… and
 * request…Failed methods are where results are applied or error toasts are shown.
 * setActiveServiceDetail pushes each detail through activeServiceLiveData, whose observer fills
 * the sheet and stops the polling and the timer once the service has an end. Three Runnables on
 * one main-thread Handler poll the detail, reload devices and stations, and recentre on the user,
 * and onPause removes all three.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import android.Manifest
import android.app.Activity
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Point
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentActiveServiceDetailBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.adapter.StationInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.cluster.StationClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.fragment.LegendDialogFragment
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleStations
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model.ActiveServiceDetail
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Zone
import quavebex.sk.cityapp.centralmountains.networking.Networking
import quavebex.sk.cityapp.centralmountains.util.ActionBarUtil
import quavebex.sk.cityapp.centralmountains.util.DeviceIconUtil
import quavebex.sk.cityapp.centralmountains.util.TimeUtils
import quavebex.sk.cityapp.centralmountains.util.Timer

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale


import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Zoom used together with KOSICE_LOCATION when the user declines the system dialog for turning
 * location on.
 */
private const val ZOOM_IN = 10f
private const val ACTIVE_SERVICE_ID = "activeServiceId"
private const val SERVICE_TYPE = "serviceType"
private const val DEVICE_ID = "deviceId"
internal val KOSICE_LOCATION = LatLng(48.7200888, 21.2579465)
/**
 * Camera target used at zoom 6 when MainActivity has no saved camera position.
 */
internal val SLOVAKIA_LOCATION = LatLng(49.0, 19.7)

/**
 * The fragment is its own map callback, so all map-dependent setup happens in onMapReady, and its
 * own camera-idle listener, so clustered stations refresh whenever panning or zooming stops.
 */
class ActiveServiceDetailFragment : Fragment(),
    OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener {

    companion object {
        @JvmStatic
        fun newInstance(deviceId: Int?, activeServiceId: Int?, serviceType: String?): ActiveServiceDetailFragment {
            val fragment = ActiveServiceDetailFragment()
            val bundle = Bundle()
            if(activeServiceId != null) {
                bundle.putInt("activeServiceId", activeServiceId)
            } else bundle.putInt("activeServiceId", -1)
            if(deviceId != null) {
                bundle.putInt("deviceId", deviceId)
            } else bundle.putInt("deviceId", -1)
            bundle.putString("serviceType", serviceType)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var _binding: FragmentActiveServiceDetailBinding? = null
    // Valid only between onCreateView and onDestroyView; reading it outside that window throws
    // because _binding is null.
    private val binding get() = _binding!!

    private var timer: Timer? = null

    // True from the start of any camera move until onCameraIdle; while it is true,
    // applyDevicesAndStations does not refresh the clustered stations.
    internal var isMove = false

    // Devices Service Properties
    private var deviceId: Int? = null
    // Starts as the argument (-1 when none was given) and is replaced by the id of every detail
    // passed to setActiveServiceDetail; setCheckDevice only opens the check panel when it is not
    // -1.
    internal var activeServiceId: Int? = null
    // Decides which request the resume/pause button sends. It changes only in
    // setActiveServiceDetail, setPauseActiveService and setResumeActiveService.
    private var isServicePaused = false
    private var serviceType: String? = null

    // Map properties
    internal lateinit var mMap: GoogleMap
    private lateinit var mMapView: MapView

    // Bottom panel properties
    private var bottomPanelSheetBehavior: BottomSheetBehavior<View>? = null
    // True while the sheet is collapsed, meaning the map shows more; setFullscreen reads it to
    // pick the opposite state.
    private var isFullscreen = false

    // Fragments properties
    private lateinit var legendDialogFragment: LegendDialogFragment

    // Object for viewModel
    internal val viewModel: MapViewModel by activityViewModels()

    // Location properties
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    // Becomes true only in startLocationUpdates, after updates were actually requested, and false
    // when the user refuses the settings dialog. It gates recentring and the removal of updates in
    // onPause.
    private var locationEnabled = false

    // Stays true until the first location fix has recentred the camera. That first recentre jumps
    // and uses a fixed offset; later ones animate and use the computed sheet padding.
    private var firstPosition = true
    private var currentLocation: Location? = null
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationRequest: LocationRequest

    // Latest service detail; it stays null until the first response, and the observer ignores
    // null.
    private val activeServiceLiveData = MutableLiveData<ActiveServiceDetail?>(null)

    // Cluster properties
    internal var markerManager: MarkerManager? = null
    internal var markerCollection: MarkerManager.Collection? = null
    internal lateinit var groundOverlayManager: GroundOverlayManager
    internal lateinit var polylineManager: PolylineManager
    internal lateinit var polygonManager: PolygonManager
    internal var clusterManagerStation: ClusterManager<Station>? = null

    // These three lists are refilled by applyDevicesAndStations and emptied, with their map layers
    // removed, by removeDevicesAndStations.
    val devicesList = ArrayList<Device>()
    val stationsList = ArrayList<Station>()
    val zonesList = ArrayList<Zone>()

    // Main-looper handler, so every posted poll runs on the UI thread and can touch the map and
    // views.
    private val handler = Handler(Looper.getMainLooper())


    // Delay in milliseconds before the next detail poll. It is read only when
    // setActiveServiceDetail schedules, so a change applies from the next response on.
    private var updatePeriod: Long = 5000
    // Counter that the timer seeds from the detail's duration and increments by one on each
    // onCountUp.
    private var duration: Long = 0

    // Set once, from the first non-null detail (power_banks when the detail has no service). It
    // selects the sheet layout and the device type requested by every devices reload.
    internal var service: String? = null

    // Location setup continues only when both fine and coarse access were granted; any other
    // answer leaves location off.
    private val requireLocationPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val fineLocationGranted = result[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
        val courseLocationGranted = result[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
        if (fineLocationGranted && courseLocationGranted) {
            createLocationRequest()
        }
    }

    // After the system location dialog, OK re-checks the permission and builds the request again.
    // Anything else marks location as off and frames KOSICE_LOCATION at ZOOM_IN.
    private val requireLocationEnabled = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            if (checkLocationPermission()) {
                createLocationRequest()
            }
        } else {
            locationEnabled = false
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(KOSICE_LOCATION, ZOOM_IN))
        }
    }



    // animations
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Loading the map is deferred until the enter animation ends, so the map is not set up
        // mid-transition. Without an animation (nextAnim 0) it loads at once; exit transitions
        // never load it.
        if (nextAnim != 0 && enter) {
            val animation = AnimationUtils.loadAnimation(requireContext(), nextAnim)
            // load the map once the enter animation ends
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // With an enter animation, mMap and everything set up in onMapReady are
                    // initialised only from here, once that animation ends.
                    mMapView.getMapAsync(this@ActiveServiceDetailFragment)
                }

                override fun onAnimationStart(animation: Animation) {
                }

            })
            return animation
        }
        if (enter) mMapView.getMapAsync(this)
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always stores both ids, so they arrive as real values or -1.
        arguments?.let {
            deviceId = it.getInt("deviceId")
            activeServiceId = it.getInt("activeServiceId")
            serviceType = it.getString("serviceType")
        }

        // Created once here and reused by each showZoneLegend call.
        legendDialogFragment = LegendDialogFragment()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentActiveServiceDetailBinding.inflate(inflater, container, false)
        mMapView = binding.mapDetailView
        // MapView needs its lifecycle forwarded by hand: onCreate here, and the others in the
        // matching fragment callbacks below.
        mMapView.onCreate(savedInstanceState)

        // Battery and range stay hidden until a scooter or motor bike detail arrives.
        binding.batteryMileageLinearLayout.visibility = View.GONE

        bottomPanelSheetBehavior = BottomSheetBehavior.from(binding.detailConstraintLayout)
        // The sheet starts expanded. On each settled state the arrow is rotated, and the user is
        // recentred if location is on, because the uncovered map area has changed size.
        bottomPanelSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomPanelSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        isFullscreen = false
                        binding.detailPanelImageButton.animate().rotation(90f)
                        if(locationEnabled) {
                            setCurrentLocationOnMap()
                        }
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        isFullscreen = true
                        binding.detailPanelImageButton.animate().rotation(-90f)
                        if(locationEnabled) {
                            setCurrentLocationOnMap()
                        }
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // Runs for every published detail. It fills the sheet, switches the controls by service
        // type, handles an ended service and syncs the self-check flags into the shared view
        // model.
        activeServiceLiveData.observe(viewLifecycleOwner) {
            if(it != null) {

                try {
                    // Only the first detail sets the service and starts the devices reload loop;
                    // later reloads come from getDevicesAndStationsRunnable.
                    if(service == null) {
                        service = it.service ?: "power_banks"
                        it.service?.let { getDevicesAndStations(it) }
                    }

                    // The Z in inputFormat takes a numeric offset such as +0100, and the parsed
                    // instant is shown in the device's default time zone.
                    val activeDate = inputFormat.parse(it.start)
                    // The price and the currency symbol are joined with no space or rounding, so a
                    // price of 2.5 shows as 2.5 followed by the symbol.
                    val priceResult = "${it.price}${getString(R.string.symbol_eur_global)}"

                    binding.iconImageView.setImageResource(DeviceIconUtil.getIcon(it.service ?: service))
                    binding.deviceNameTextView.text = it.activeDevice.name
                    binding.priceTextView.text = priceResult
                    binding.startDateTextView.text = outputDateFormat.format(activeDate!!)
                    binding.startTimeTextView.text = outputTimeFormat.format(activeDate)

                    // Power banks only get the power-bank end panel. Scooters and motor bikes get
                    // battery and range and keep the pause and end buttons. Every other type hides
                    // both buttons.
                    when(service) {
                        "power_banks" -> {
                            binding.resumePauseServiceButton.visibility = View.GONE
                            binding.endServiceButton.visibility = View.GONE

                            binding.endServiceImageView.visibility = View.GONE
                            binding.endServiceTextView.visibility = View.GONE

                            binding.endServicePowerBankConstraintLayout.visibility = View.VISIBLE
                            binding.endServiceConstraintLayout.visibility = View.VISIBLE
                        }
                        "scooters", "motor_bikes" -> {
                            val range = "${it.meta?.estimatedRange}km"
                            val battery = "${it.meta?.battery}%"
                            binding.batteryTextView.text = battery
                            binding.distanceTextView.text = range
                            binding.distanceTitleTextView.text = getString(R.string.active_service_detail_title_range_map)
                            binding.batteryMileageLinearLayout.visibility = View.VISIBLE
                        }
                        else -> {
                            binding.resumePauseServiceButton.visibility = View.GONE
                            binding.endServiceButton.visibility = View.GONE
                            binding.endServiceConstraintLayout.visibility = View.VISIBLE
                        }
                    }

                    // The end button was greyed and disabled by hideControlButtons; it is
                    // re-enabled on every update.
                    binding.endServiceButton.isEnabled = true
                    binding.endServiceButton.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_red_rectangle_corner_8, null)

                    // Restyles the resume/pause button to match the state just read from the
                    // detail.
                    if(isServicePaused) {
                        setPauseActiveService()
                    } else {
                        setResumeActiveService()
                    }

                    // If anything in this block throws a NullPointerException, this line is
                    // skipped and the loading overlay stays visible.
                    binding.loadingConstraintLayout.visibility = View.GONE

                } catch (e: NullPointerException) {
                    Log.e("ActiveServiceDetail", "Incomplete active service detail", e)
                }

                // An ended service shows its end date and time and its total duration, hides every
                // control, and stops the devices reload and the counting timer.
                // setActiveServiceDetail has already skipped scheduling another poll.
                if(it.end != null) {
                    val endDate = inputFormat.parse(it.end!!)
                    binding.endDateTextView.text = outputDateFormat.format(endDate!!)
                    binding.endTimeTextView.text = outputTimeFormat.format(endDate)
                    binding.timeTextView.text = TimeUtils.getTimeString(it.duration, this.requireContext())
                    binding.distanceTitleTextView.text = getString(R.string.active_service_detail_title_mileage_map)
                    binding.distanceTextView.text = "-"

                    binding.resumePauseServiceButton.visibility = View.GONE
                    binding.endServiceButton.visibility = View.GONE
                    binding.endServiceConstraintLayout.visibility = View.GONE

                    handler.removeCallbacks(getDevicesAndStationsRunnable)
                    setTimer(false)

                    // If the check-device panel is open, a back press is sent to the activity.
                    val fragment = childFragmentManager.findFragmentById(R.id.checkDeviceFrameLayout)
                    if(fragment is CheckDeviceFragment) {
                        activity?.onBackPressed()
                    }
                }

                // Each meta flag adds or removes its document in the view model's self-check list,
                // so the list always mirrors the latest detail before checkBeforeEnd runs.
                it.meta?.let { metaValue ->
                    if (metaValue.helmet == true) viewModel.addToSelfCheckDocuments(MapViewModel.Documents.HELMET.document)
                    else viewModel.removeFromSelfCheckDocuments(MapViewModel.Documents.HELMET.document)

                    if (metaValue.stand == true) viewModel.addToSelfCheckDocuments(MapViewModel.Documents.STAND.document)
                    else viewModel.removeFromSelfCheckDocuments(MapViewModel.Documents.STAND.document)

                    if (metaValue.trunk == true) viewModel.addToSelfCheckDocuments(MapViewModel.Documents.TRUNK.document)
                    else viewModel.removeFromSelfCheckDocuments(MapViewModel.Documents.TRUNK.document)

                    if (metaValue.charging) viewModel.addToSelfCheckDocuments(MapViewModel.Documents.CHARGING.document)
                    else viewModel.removeFromSelfCheckDocuments(MapViewModel.Documents.CHARGING.document)

                    viewModel.checkBeforeEnd()
                }

                // Hides the full-screen progress overlay shown at the end of onCreateView.
                setProgressLayout(false, null)
            }
        }

        // return to the map when the user is no longer logged in
        viewModel.isLoggedLiveData.observe(viewLifecycleOwner) {
            // popBackStack with flags 0 pops everything above the mapFragment entry and leaves
            // that entry on top.
            if(it == false) {
                activity?.supportFragmentManager?.popBackStack("mapFragment", 0)
            }
        }

        binding.resumePauseServiceButton.setOnClickListener {
            // The request is chosen from the current state; the button's look changes only once
            // setPauseActiveService or setResumeActiveService runs.
            if(isServicePaused) lifecycleScope.launch { resumeDevice() }
            else lifecycleScope.launch { pauseDevice() }
        }

        binding.endServiceButton.setOnClickListener {
            // Ending a service goes through the check-device panel, not straight to a request.
            setCheckDevice(true)
        }

        binding.detailPanelImageButton.setOnClickListener {
            setFullscreen()
        }

        // Covers the screen until the first detail reaches the observer above.
        setProgressLayout(true, getString(R.string.progress_loading_data_global))

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controls stay grey and disabled until the first detail re-enables them.
        hideControlButtons()
    }

    override fun onStart() {
        super.onStart()
        mMapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()

        // Hides the action bar's back button while this screen is shown.
        ActionBarUtil.showActionBarBackButton(activity as MainActivity, false)

        // The client and callback are rebuilt on each resume. The callback stores every fix, but
        // recentres by itself only on the first one.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                currentLocation = locationResult.lastLocation
                if(firstPosition && currentLocation != null) {
                    setCurrentLocationOnMap()
                    firstPosition = false
                }
            }
        }

        // Restarts updates that onPause stopped, but only if they had been running before.
        if(locationEnabled) {
            createLocationRequest()
        }
    }

    override fun onPause() {
        super.onPause()
        if(locationEnabled) {
            // Updates are removed only when they were requested, which is the only case in which
            // locationEnabled is true.
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
        handler.removeCallbacks(getActiveServiceDetailRunnable)
        handler.removeCallbacks(getDevicesAndStationsRunnable)
        handler.removeCallbacks(setCurrentLocationOnMapRunnable)
        setTimer(false)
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
        mMapView.onDestroy()
        // Drops the binding so the view hierarchy is not kept after the view is destroyed.
        _binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }


    // setInitialMapSettings must run before prepareClustersManagers, because the cluster manager
    // is built on the markerManager created there.
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        googleMap.setOnCameraIdleListener(this)

        setInitialMapSettings()
        prepareClustersManagers()

        // An external refresh request: if the loaded service has not ended, the detail and the
        // devices are fetched now, and the map recentres after 1 s. The flag is reset to false so
        // each request is handled once.
        viewModel.activeServiceDetail.observe(viewLifecycleOwner) {
            if(it == true) {
                activeServiceLiveData.value?.let { activeService ->
                    if(activeService.end == null) {
                        getActiveServiceDetail()
                        getDevicesAndStations(service!!)
                        if(locationEnabled) {
                            handler.postDelayed(setCurrentLocationOnMapRunnable, 1000)
                        }
                    }
                }

                viewModel.refreshActiveServiceDetail(false)
            }
        }

        // Marks a move from any cause (gesture, animation or code) until onCameraIdle clears it.
        mMap.setOnCameraMoveStartedListener {
            isMove = true
        }
    }

    private fun setInitialMapSettings() {
        // Stations and zones draw through these shared managers, so they must exist before any
        // devices response is applied.
        markerManager = MarkerManager(mMap)

        // init of managers
        groundOverlayManager = GroundOverlayManager(mMap)
        polygonManager = PolygonManager(mMap)
        polylineManager = PolylineManager(mMap)

        val mainActivity = activity as MainActivity

        // Without permission, the system prompt is shown only while MainActivity's flag allows it;
        // the flag is then cleared, so later openings of this screen do not ask again.
        if(checkLocationPermission()) {
            createLocationRequest()
        } else if(mainActivity.requireLocationPermission) {
            requireLocationPermission.launch(arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ))
            mainActivity.requireLocationPermission = false
        }

        // Restores the camera position MainActivity holds, or otherwise shows the whole country at
        // zoom 6.
        val cameraPosition = mainActivity.cameraPosition
        if (cameraPosition != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        } else
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SLOVAKIA_LOCATION, 6f))

        // Returning true consumes the click, so the map's default centring is replaced by the
        // sheet-aware recentring.
        mMap.setOnMyLocationButtonClickListener {
            setCurrentLocationOnMap()
            true
        }

        // A deviceId of -1 means loading an existing service by its id; any other value unlocks
        // that device for the service item selected in the view model.
        lifecycleScope.launch {
            if(deviceId == -1) {
                Networking.smartwayActiveServiceDetail(this@ActiveServiceDetailFragment, activeServiceId!!, serviceType)
            } else {
                Networking.smartwayDeviceUnlock(this@ActiveServiceDetailFragment,
                    deviceId!!, viewModel.selectedServiceItem.value)
            }
        }
    }

    private fun prepareClustersManagers() {
        // With minClusterSize 3, groups of one or two nearby stations are drawn as separate
        // markers, and three or more become a cluster.
        clusterManagerStation = ClusterManager(context, mMap, markerManager)
        clusterManagerStation!!.setRenderer(StationClusterRenderer(requireContext(), mMap, clusterManagerStation!!))
        (clusterManagerStation?.renderer as StationClusterRenderer).minClusterSize = 3

        // A cluster tap zooms two levels in on the cluster, for example from 14 to 16, and
        // consumes the tap.
        clusterManagerStation?.setOnClusterClickListener { cluster ->
            val position = cluster.position
            val currentZoom: Float = mMap.cameraPosition.zoom
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, currentZoom + 2))
            true
        }

        val stationInfoWindow = StationInfoWindow(requireContext(), mMap)
        clusterManagerStation?.markerCollection?.setInfoWindowAdapter(stationInfoWindow)
        // The detail loads asynchronously. Returning false keeps the default marker behaviour, so
        // the info window opens at once and is refreshed when the detail arrives.
        clusterManagerStation?.setOnClusterItemClickListener { station ->
            lifecycleScope.launch { showStationDetail(station, stationInfoWindow) }
            false
        }
    }

    // Location ******************************************************************
    private fun checkLocationPermission(): Boolean {
        // Both fine and coarse access must be granted; one alone counts as no permission.
        return ActivityCompat.checkSelfPermission(requireContext(),
            android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(requireContext(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun createLocationRequest() {
        // Create the location request to start receiving updates
        locationRequest = LocationRequest.create()
        // Asks for high-accuracy fixes about every 10 s, accepting them as often as every 5 s.
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        // Create the client
        val client = LocationServices.getSettingsClient(requireActivity())
        // The settings check is asynchronous. Success starts updates. A resolvable failure shows
        // the system dialog once per MainActivity flag, or otherwise turns the my-location layer
        // off. Any other failure changes nothing.
        val task = client.checkLocationSettings(builder.build())
        val mainActivity = activity as MainActivity

        // Location updates always start when the GPS is enabled
        task.addOnSuccessListener{
            startLocationUpdates()
            mainActivity.requireLocationEnable = false
        }

        // Check if the device location settings are satisfied
        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException){
                try {
                    if(mainActivity.requireLocationEnable) {
                        val requestLocation = IntentSenderRequest.Builder(exception.resolution).build()
                        requireLocationEnabled.launch(requestLocation)
                        mainActivity.requireLocationEnable = false

                    } else {
                        mMap.isMyLocationEnabled = false
                        mMap.uiSettings.isMyLocationButtonEnabled = false
                    }
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
            }
        }
    }

    private fun startLocationUpdates() {
        // Updates are delivered on the main looper. The enabled flag and the my-location layer are
        // set only if permission is still granted at this moment.
        if(checkLocationPermission()) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
            locationEnabled = true
            mMap.isMyLocationEnabled = true
            mMap.uiSettings.isMyLocationButtonEnabled = true
        }
    }

    // Posted for delayed and repeating recentring; onPause removes it.
    private val setCurrentLocationOnMapRunnable = Runnable {
        setCurrentLocationOnMap()
    }

    private fun setCurrentLocationOnMap() {
        // Removing any pending post first keeps a single repeating chain, since each call posts
        // itself again at the end.
        handler.removeCallbacks(setCurrentLocationOnMapRunnable)
        val location = currentLocation ?: return

        // The map view's and the sheet's x/y are their positions in their parent, projected as
        // screen points to get the latitudes at the map's top and at the sheet's top edge.
        val mapCoordinateTopLeft: LatLng = mMap.projection
            .fromScreenLocation(Point(binding.mapDetailView.x.toInt(), binding.mapDetailView.y.toInt()))

        val sheetCoordinate: LatLng = mMap.projection
            .fromScreenLocation(Point(binding.detailConstraintLayout.x.toInt(), binding.detailConstraintLayout.y.toInt()))

        val boundsLatitude = (sheetCoordinate.latitude + mapCoordinateTopLeft.latitude) / 2

        val mapMiddleCoordinate: LatLng = mMap.projection.fromScreenLocation(Point(binding.mapDetailView.width / 2, binding.mapDetailView.height / 2))
        val paddingLatitude = boundsLatitude - mapMiddleCoordinate.latitude

        // The camera target is shifted south by the gap between the map's centre and the middle of
        // the area left uncovered by the bottom sheet, so the user appears centred in that area.
        // For example, a map top at 48.010, a sheet top at 48.000 and a map centre at 47.995 give
        // boundsLatitude 48.005 and a padding of 0.010, so the target is 0.010 below the user. The
        // first fix uses a fixed 0.00025 instead. Nothing is done until a first fix has
        // arrived.
        val latCurrentLocation = location.latitude - if (firstPosition) 0.00025 else paddingLatitude
        val latLng = LatLng(latCurrentLocation, location.longitude)
        val cameraPosition = CameraPosition.Builder()
            .target(latLng)
            .zoom(19f)
            .build()

        if(firstPosition) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        } else {
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }

        // Reposts every 5 s, so the camera keeps following the user until onPause removes the
        // runnable.
        if(currentLocation != null) {
            handler.postDelayed(setCurrentLocationOnMapRunnable, 5000)
        }
    }


    // CAMERA MOVE LISTENER
    private var visibleStationsJob: Job? = null
    private var visibleStationsOnMap: VisibleStations? = null

    // Clears isMove, then re-clusters the visible stations only if an earlier getVisibleStation
    // job exists and has finished. Nothing happens before the first devices response, and nothing
    // happens for power banks.
    override fun onCameraIdle() {
        isMove = false

        // Refresh visible stations when the previous job has finished, the map is idle and the service is not power banks
        if(visibleStationsJob != null && !(visibleStationsJob?.isActive)!! && !isMove && service != "power_banks") {
            getVisibleStation(stationsList)
        }

        // Station layers are visible only at zoom 17 to 25 inclusive; at 16.9 they are hidden.
        if (mMap.cameraPosition.zoom in 17f..25f) {
            for (station in stationsList) {
                station.showLayer()
            }
        } else {
            for (station in stationsList) {
                station.hideLayer()
            }
        }
    }

    private fun getActiveServiceDetail() {
        // activeServiceId must be non-null here; it holds the id of the last detail received.
        lifecycleScope.launch { Networking.smartwayActiveServiceDetail(this@ActiveServiceDetailFragment, activeServiceId!!, serviceType) }
    }

    // Cancels any pending poll, stores the pause state and id, and publishes the detail. If the
    // service has not ended, the next poll is scheduled after updatePeriod and the timer starts if
    // it is not running, so polling continues until an ended detail arrives.
    fun setActiveServiceDetail(activeService: ActiveServiceDetail?) {
        handler.removeCallbacks(getActiveServiceDetailRunnable)
        isServicePaused = activeService?.serviceState?.isPause ?: false
        activeServiceId = activeService?.id
        activeServiceLiveData.value = activeService

        if (activeServiceLiveData.value?.end == null) {
            handler.postDelayed(getActiveServiceDetailRunnable, updatePeriod)
            // Inside this check, !timerState is always true, so this is a start call.
            if(!timerState) setTimer(!timerState)
        }
    }

    // Cancels the scheduled poll and fetches immediately, so the ended state arrives without
    // waiting for updatePeriod.
    fun setActiveServiceDetailEnd() {
        handler.removeCallbacks(getActiveServiceDetailRunnable)
        getActiveServiceDetail()
    }

    fun requestActiveServiceDetailFailed(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            val textMessage = ErrorMessage.smartWayActiveServiceDetailRequestError(
                requireContext(), errorResponse.code, errorResponse.errors?.last()
            )
            // The toast sits a fifth of the view's height above the bottom: a height of 2000 px
            // gives 2000 / 2 = 1000, and 1000 / 2.5 = 400 px.
            val verticalOffset = (requireView().measuredHeight / 2 / 2.5).toInt()
            val toast = Toast.makeText(requireContext(), textMessage, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, verticalOffset)
            toast.show()
        }
    }

    // Shows the same kind of toast, then sends a back press after 1.5 s so the user leaves the
    // screen of a device that was not unlocked.
    fun requestUnlockServiceFailed(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            val textMessage = ErrorMessage.smartWayDeviceUnlockRequestError(
                requireContext(), errorResponse.code, errorResponse.errors?.last()
            )
            val verticalOffset = (requireView().measuredHeight / 2 / 2.5).toInt()
            val toast = Toast.makeText(requireContext(), textMessage, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, verticalOffset)
            toast.show()

            handler.postDelayed(
                {
                    activity?.onBackPressed()
                },
                1500
            )
        }
    }

    private val getActiveServiceDetailRunnable = Runnable {
        getActiveServiceDetail()
    }

    // Starting seeds the counter from the current detail's duration. Each onCountUp shows the
    // counter and then adds one, so the first tick shows the seeded value. The only start call, in
    // setActiveServiceDetail, checks timerState first, so a running timer is not replaced.
    private fun setTimer(isStart: Boolean) {
        if (isStart) {
            duration = activeServiceLiveData.value!!.duration
            timer = object : Timer(604800, 1, false) {
                override fun onCountDown(count: Long) {
                    // Nothing
                }

                override fun onCountUp(count: Long) {
                    binding.timeTextView.text = TimeUtils.getTimeString(duration, requireContext())
                    duration += 1
                }
            }
            timer?.start()
            timerState = true
        } else if (timer != null) {
            timer?.cancel()
            timerState = false
        }
    }

    // True from setTimer(true) until a cancel; it prevents a second timer from starting.
    private var timerState = false

    // A null text keeps whatever text the progress view showed last.
    fun setProgressLayout(show: Boolean, text: String?) {
        val progressConstraintLayout = binding.progressLayout.progressLayout
        val progressTextView = binding.progressLayout.progressTextView

        if(show) {
            progressConstraintLayout.visibility = View.VISIBLE
            text?.let { progressTextView.text = it }
        } else {
            progressConstraintLayout.visibility = View.GONE
        }
    }

    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    private val outputDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)
    private val outputTimeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    // Each call cancels the pending reload, requests devices for the visible region, and posts
    // itself again in 30 s, so reloads repeat regardless of whether the request succeeded.
    private fun getDevicesAndStations(service: String) {
        handler.removeCallbacks(getDevicesAndStationsRunnable)
        lifecycleScope.launch {
            val bounds = mMap.projection?.visibleRegion?.latLngBounds
            // computeOffsetOrigin with a negative distance gives the point 15 km beyond the
            // corner, to the southwest here and to the northeast below, so the request covers the
            // screen plus a margin.
            val southwest = SphericalUtil.computeOffsetOrigin(bounds!!.southwest, -15000.0, 225.0)
            val northeast = SphericalUtil.computeOffsetOrigin(bounds.northeast, -15000.0, 45.0)
            Networking.smartwayDevices(this@ActiveServiceDetailFragment, service, LatLngBounds(southwest, northeast))
        }

        handler.postDelayed(getDevicesAndStationsRunnable, 30000)
    }

    // Deferred until the fragment is resumed, so a response that arrives while it is paused is
    // drawn on resume.
    fun setDevicesAndStations(response: Any) {
        lifecycleScope.launchWhenResumed {
            applyDevicesAndStations(response)
        }
    }

    fun requestDevicesAndStationsFailed(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            val textMessage = ErrorMessage.smartWayDevicesRequestError(requireContext(), errorResponse.code)
            val verticalOffset = (requireView().measuredHeight / 2 / 2.5).toInt()
            val toast = Toast.makeText(requireContext(), textMessage, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, verticalOffset)
            toast.show()
        }
    }

    // Reads service when it runs; every schedule comes from getDevicesAndStations, which is only
    // called with a service.
    private val getDevicesAndStationsRunnable = Runnable { getDevicesAndStations(service!!) }

    // The job clears the clustered stations, adds back only those VisibleStations selects for the
    // current region and zoom, re-clusters, and applies the zoom rule for station layers. It is
    // stored so that onCameraIdle waits for it to finish.
    internal fun getVisibleStation(stations: ArrayList<Station>) {

        visibleStationsOnMap = VisibleStations(stations)

        visibleStationsJob = lifecycleScope.launch {
            clusterManagerStation?.clearItems()

            val visibleRegion = mMap.projection.visibleRegion
            val currentZoom = mMap.cameraPosition.zoom
            val stations = visibleStationsOnMap?.getVisibleStations(visibleRegion, currentZoom)
            try {
                clusterManagerStation?.addItems(stations)
                clusterManagerStation?.cluster()

                if (mMap.cameraPosition.zoom in 17f..25f) {
                    for (station in stationsList) {
                        station.showLayer()
                    }
                } else {
                    for (station in stationsList) {
                        station.hideLayer()
                    }
                }

            } catch (e: Exception) {
            }
        }
    }


    // Bottom panel
    private fun setFullscreen() {
        // The state callback updates isFullscreen once the sheet settles, so consecutive taps
        // alternate between collapsed and expanded.
        if (isFullscreen) {
            bottomPanelSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomPanelSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    // Dialog
    internal fun showZoneLegend() {
        // The legend exists only for motor bikes, and receives the zones currently on the map
        // through the view model.
        if (service == "motor_bikes") {
            viewModel.setZoneList(zonesList)
            legendDialogFragment.show(childFragmentManager, "legendDialogFragment")
        }
    }

    // Layers and markers are removed from the map before the lists are cleared; otherwise they
    // would stay drawn with no reference left to remove them.
    internal fun removeDevicesAndStations() {
        devicesList.clear()
        stationsList.forEach { station -> station.removeLayer() }
        stationsList.clear()

        zonesList.forEach { zone -> zone.removeLayerAndMarker() }
        zonesList.clear()
    }

    // Showing with a known service id opens the check-device panel on a back stack with slide
    // animations. Hiding, or showing while the id is -1, pops the panel. When the view model then
    // reports it closed, the frame is hidden and polling returns to 5 s. removeObservers first
    // keeps a single observer.
    fun setCheckDevice(isShow: Boolean) {

        if(isShow) {
            if(activeServiceId != -1) {
                viewModel.isCheckDeviceOpen(true)
                binding.checkDeviceFrameLayout.visibility = View.VISIBLE

                childFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right)
                    .addToBackStack("checkDeviceFragment")
                    .replace(R.id.checkDeviceFrameLayout, CheckDeviceFragment.newInstance(
                        activeServiceId, service))
                    .commit()
            } else {
                viewModel.isCheckDeviceOpenLiveData.removeObservers(viewLifecycleOwner)
                viewModel.isCheckDeviceOpenLiveData.observe(viewLifecycleOwner) {
                    if(it == false) {
                        binding.checkDeviceFrameLayout.visibility = View.GONE
                        setUpdatePeriod(5000)
                    }
                }
                childFragmentManager.popBackStack()
            }
        } else {
            viewModel.isCheckDeviceOpenLiveData.removeObservers(viewLifecycleOwner)
            viewModel.isCheckDeviceOpenLiveData.observe(viewLifecycleOwner) {
                if(it == false) {
                    binding.checkDeviceFrameLayout.visibility = View.GONE
                    setUpdatePeriod(5000)
                }
            }
            childFragmentManager.popBackStack()
        }
    }

    // The green button offers resuming; the state flag follows the button.
    fun setPauseActiveService() {
        binding.resumePauseServiceButton.isEnabled = true
        binding.resumePauseServiceButton.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_green_rectangle_corner_8, null)
        binding.resumePauseServiceButton.text = getString(R.string.active_service_detail_resume_service_button_map)

        isServicePaused = true
    }

    fun requestPauseActiveServiceFailed(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            val textMessage = ErrorMessage.smartWayDevicePauseRequestError(
                requireContext(), errorResponse.code, errorResponse.errors?.last()
            )
            val verticalOffset = (requireView().measuredHeight / 2 / 2.5).toInt()
            val toast = Toast.makeText(requireContext(), textMessage, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, verticalOffset)
            toast.show()
        }
    }

    fun setResumeActiveService() {
        binding.resumePauseServiceButton.isEnabled = true
        binding.resumePauseServiceButton.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_amber_rectangle_corner_8, null)
        binding.resumePauseServiceButton.text = getString(R.string.active_service_detail_pause_service_button_map)

        isServicePaused = false
    }

    fun requestResumeActiveServiceFailed(errorResponse: ErrorResponse?) {
        if (errorResponse != null) {
            val textMessage = ErrorMessage.smartWayDeviceResumeRequestError(
                requireContext(), errorResponse.code, errorResponse.errors?.last()
            )
            val verticalOffset = (requireView().measuredHeight / 2 / 2.5).toInt()
            val toast = Toast.makeText(requireContext(), textMessage, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, verticalOffset)
            toast.show()
        }
    }


    // Takes effect at the next poll scheduling in setActiveServiceDetail, not for a poll already
    // posted.
    fun setUpdatePeriod(period: Long) {
        updatePeriod = period
    }

    // Called from onViewCreated, so controls are inert and the loading panel is shown until the
    // first detail arrives.
    private fun hideControlButtons() {
        val gray = ResourcesCompat.getDrawable(resources, R.drawable.bg_gray_rectangle_corner_8, null)

        binding.resumePauseServiceButton.background = gray
        binding.resumePauseServiceButton.isEnabled = false

        binding.endServiceButton.background = gray
        binding.endServiceButton.isEnabled = false

        binding.loadingConstraintLayout.visibility = View.VISIBLE
    }
}
