package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.Manifest
import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentMapsBinding
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleBuses
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleDevices
import quavebex.sk.cityapp.centralmountains.module.map.model.VisiblePowerBanks
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleStations
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleStops
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Zone
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import quavebex.sk.cityapp.centralmountains.module.services.data.FakeParking
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.GroundOverlayManager
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.collections.PolygonManager
import com.google.maps.android.collections.PolylineManager
import kotlinx.coroutines.Job

class MapsFragment : Fragment(), OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener {

    private var _binding: FragmentMapsBinding? = null
    /**
     * Valid only while _binding is set, from onCreateView until the view is torn down; reading it
     * outside that window throws NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (nextAnim != 0 && enter) {
            AnimationUtils.loadAnimation(requireContext(), nextAnim).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        // The map is requested only after the enter animation ends, so map setup
                        // and data loading don't compete with the transition. With no enter
                        // animation (nextAnim is 0, or on exit), this listener is never attached
                        // and getMapAsync is not called from here.
                        mMapView.getMapAsync(this@MapsFragment)
                        // While firstSetup is still true, these reloads are skipped.
                        if (!firstSetup) {
                            getActiveServices()
                            getDevicesAndStations()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
        } else super.onCreateAnimation(transit, enter, nextAnim)
    }

    private var visibleRegion: VisibleRegion? = null

    private lateinit var mMapView: MapView
    private val viewModel: MapViewModel by activityViewModels()

    private var markerCollection: MarkerManager.Collection? = null
    private var markerManager: MarkerManager? = null
    private var polylineManager: PolylineManager? = null
    private var polygonManager: PolygonManager? = null
    private var groundOverlayManager: GroundOverlayManager? = null

    private var visibleDevicesOnMap: VisibleDevices? = null
    private var visiblePowerBankStationsOnMap: VisiblePowerBanks? = null
    private var visibleStationsOnMap: VisibleStations? = null
    private var visibleStopsOnMap: VisibleStops? = null
    private var visibleBusesOnMap: VisibleBuses? = null

    private var clusterManagerDevices: ClusterManager<Device>? = null
    private var clusterManagerPowerBankStation: ClusterManager<PowerBankStation>? = null
    private var clusterManagerStops: ClusterManager<Stop>? = null
    var clusterManagerStation: ClusterManager<Station>? = null
    var clusterManagerBuses: ClusterManager<Bus>? = null

    lateinit var mMap: GoogleMap
    private var zoom: Float? = null

    private var lastLatitude: Double? = null
    private var lastLongitude: Double? = null
    private var lastZoom: Float? = null

    private var isMove = false
    var isRequirePermission = false

    private var activeServiceType: String? = null
    private var locationEnabled = false

    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    var currentLocation: Location? = null
    private var firstPosition = true
    private var firstSetup = true
    private var isFullscreen = false
    private lateinit var locationControl: View
    private lateinit var zoomControls: View
    private lateinit var navigationControls: View
    private lateinit var paramsLocation: RelativeLayout.LayoutParams
    private lateinit var paramsZoom: RelativeLayout.LayoutParams
    private lateinit var paramsNavigation: RelativeLayout.LayoutParams
    private lateinit var markersRecyclerView: RecyclerView
    private lateinit var itemsDivider: DividerItemDecoration
    private var listServicesItem: ArrayList<ServiceV2>? = null
    var selectedServicesItem: ServiceV2? = null

    val devicesList = ArrayList<Device>()
    private val stationsList = ArrayList<Station>()
    val powerbankStationList = ArrayList<PowerBankStation>()
    private val publicTransportBusList = ArrayList<Bus>()
    val publicTransportStopList = ArrayList<Stop>()
    private val zonesList = ArrayList<Zone>()

    private var legendDialogFragment: LegendDialogFragment? = null
    var stopDetailDialogFragment: StopDetailDialogFragment? = null

    private var coroutineJob: Job = Job()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * registerForActivityResult must be called before the fragment reaches STARTED, so both
     * launchers are created as property initializers at construction.
     */
    private val requireLocationPermission: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true &&
                permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
            ) {
                createLocationRequest()
            } else {
                isRequirePermission = false
                (activity as MainActivity).setRequireLocationEnable(false)
            }
        }

    private val requireLocationEnabled: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                createLocationRequest()
            } else {
                isRequirePermission = false
                locationEnabled = false
                // without location, fall back to the last saved position or the default one
                if (lastLatitude != null) {
                    // mMap is lateinit, so this result must arrive after the map is assigned, or
                    // the access throws UninitializedPropertyAccessException.
                    mMap.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(lastLatitude!!, lastLongitude!!),
                            lastZoom!!
                        )
                    )
                } else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(KOSICE_LOCATION, 12f))
                }
            }
        }

    /**
     * Kept as one instance, so every post to the handler uses the same Runnable object.
     */
    private val getDevicesAndStationsRunnable = Runnable { getDevicesAndStations() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // This key must match the one written in newInstance.
            listServicesItem = it.getParcelableArrayList("listServicesItem")
        }
        // A one-time snapshot of the activity-scoped value. Later changes to selectedServiceItem
        // are not observed here.
        selectedServicesItem = viewModel.selectedServiceItem.value
        legendDialogFragment = LegendDialogFragment()
        stopDetailDialogFragment = StopDetailDialogFragment()
        coroutineJob.cancel()
        loadOrSaveLastPostiton(false)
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
            // The progress layout starts visible and the content starts hidden. INVISIBLE, unlike
            // GONE, keeps the map and list areas in the layout while they are hidden.
            progressLayout.progressLayout.visibility = View.VISIBLE
            mapConstraintLayout.visibility = View.INVISIBLE
            listConstraintLayout.visibility = View.INVISIBLE
            activeServicesConstraintLayout.visibility = View.GONE
            mapItemsListRecyclerView.visibility = View.GONE
        }

        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // re-creating the view doesn't stack observers. A null value is treated as logged out.
        viewModel.isLoggedLiveData.observe(viewLifecycleOwner) {
            if (it == true) binding.buyTicketButton.text =
                getString(R.string.buy_ticket_button_map)
            else binding.buyTicketButton.text = getString(R.string.login_title_login)
        }

        mMapView = binding.mapView
        // MapView needs its host's lifecycle calls forwarded to it, with onCreate first. onStart
        // is forwarded the same way below.
        mMapView.onCreate(savedInstanceState)

        //init map & params controls
        locationControl = mMapView.findViewById<View>(Integer.parseInt("2"))
        zoomControls = mMapView.findViewById<View>(Integer.parseInt("1"))
        navigationControls = mMapView.findViewById<View>(Integer.parseInt("4"))

        // These casts assume the controls found by id inside the MapView sit in a RelativeLayout.
        // Any other parent layout throws ClassCastException here.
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
        // Throws if the divider drawable resource cannot be loaded.
        itemsDivider.setDrawable(drawable!!)
        markersRecyclerView.addItemDecoration(itemsDivider)

        //set click listener on scan QR button
        binding.scanButton.setOnClickListener {
            openScanner()
        }

        binding.buyTicketButton.setOnClickListener {
            // Login state is read at click time. A null value sends the user to the login screen.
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

        setMapElements(false)
        return binding.root
    }

    // OVERRIDE METHODS
    override fun onStart() {
        super.onStart()
        mMapView.onStart()
    }

    companion object {
        /**
         * Exposes newInstance as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance(listServicesItem: ArrayList<Service>) =
            MapsFragment().apply {
                arguments = Bundle().apply {
                    // Stored under the same key that onCreate reads back.
                    putParcelableArrayList("listServicesItem", listServicesItem)
                }
            }
    }

}
