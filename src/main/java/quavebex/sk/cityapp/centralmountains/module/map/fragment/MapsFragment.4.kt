package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.content.IntentSender
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlinx.coroutines.launch

class MapsFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    private lateinit var locationRequest: LocationRequest
    private lateinit var locationCallback: LocationCallback
    private lateinit var navigationControls: View
    private var locationEnabled = false
    private var isRequirePermission = false
    private lateinit var locationControl: View
    private lateinit var zoomControls: View
    internal lateinit var mMap: GoogleMap
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    internal var selectedServicesItem: ServiceV2? = null
    private var isMove = false
    private var firstSetup = false

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is started. The result is ignored: the settings check simply runs again, and with
     * the MainActivity flag already cleared a refusal falls to the no-location branch.
     */
    private val requireLocationEnabled =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            createLocationRequest()
        }

    private fun setMapElements(locationEnabled: Boolean) {
        // With location off, only the my-location button is hidden; the bottom padding is left as
        // it was.
        if (::mMap.isInitialized && !locationEnabled) mMap.uiSettings.isMyLocationButtonEnabled =
            false
        else if (::mMap.isInitialized) {
            // Bottom padding keeps the map's own controls above the scan button. A 120 px button
            // with a 16 px bottom margin gives 136 px.
            mMap.setPadding(
                0,
                0,
                0,
                binding.scanButton.measuredHeight + ((binding.scanButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            )
        }

        // Two leading spaces: the ImageSpan replaces the first one with the QR icon, and the
        // second one separates the icon from the label.
        val spannable = SpannableString("  ${getString(R.string.scan_qr_button_map)}")
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_qr_scan, null)!!
        // Bounds are centred on the origin and shifted 20 px right. For a 48 px wide icon, left is
        // -4 and right is 44.
        drawable.setBounds(-drawable.intrinsicWidth / 2 + 20, -drawable.intrinsicHeight / 2, drawable.intrinsicWidth / 2 + 20, drawable.intrinsicHeight / 2)
        spannable.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.scanButton.text = spannable

        var yDelta = 0f
        var yBackgroundViewDelta = 0f
        binding.listPanelImageButton.setOnTouchListener { v, event ->
            val bottom = binding.listConstraintLayout.measuredHeight - binding.listConstraintLayout.y
            when (event.action) {
                ACTION_DOWN -> {
                    isMove = true
                    // Offsets from the touch point keep the panel and its background from jumping
                    // to the finger on the first move.
                    yDelta = binding.listConstraintLayout.y - event.rawY
                    yBackgroundViewDelta = binding.extendedBackgroundView.y - event.rawY
                }
                ACTION_MOVE -> {
                    isMove = true
                    // Dragging is only applied while the panel's computed bottom is at or below
                    // binding.view.
                    if (bottom >= binding.view.y) {
                        // A zero duration makes the panel follow the finger immediately.
                        binding.listConstraintLayout.animate().y(event.rawY + yDelta).setDuration(0).start()
                        binding.extendedBackgroundView.animate().y(event.rawY + yBackgroundViewDelta).setDuration(0).start()
                    }
                }
                ACTION_UP -> {
                    v.performClick()
                    showMarkersList(true)
                    isMove = false
                }
            }
            // Returning false leaves the touch unconsumed, so the button's own touch handling
            // still runs.
            false
        }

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

        // The buy-ticket button is shown only for these two actions; any other value leaves its
        // visibility unchanged.
        if (selectedServicesItem?.action?.value == "PublicTransport") {
            binding.buyTicketButton.visibility = View.VISIBLE
        }
        else if (selectedServicesItem?.action?.value == "Parking") {
            binding.buyTicketButton.visibility = View.VISIBLE
        }

        if (locationEnabled) {
            // 10 dp in pixels, e.g. 30 px at density 3.
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics).toInt()
            val marginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics).toInt()
            // paramsLocation, paramsZoom and paramsNavigation are lateinit and must be assigned
            // before this point, or access throws.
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
                // Zoom sits 60 dp from the top, below the location button at 10 dp.
                paramsZoom.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60F, resources.displayMetrics).toInt()

                paramsNavigation.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                paramsNavigation.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                // Navigation is kept 60 dp from the right edge, beside the right-hand control
                // column.
                paramsNavigation.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60F, resources.displayMetrics).toInt()
                paramsNavigation.topMargin = marginRight
            }
        }
        else if (!locationEnabled) {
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

    private lateinit var paramsLocation: RelativeLayout.LayoutParams
    private lateinit var paramsZoom: RelativeLayout.LayoutParams
    private lateinit var paramsNavigation: RelativeLayout.LayoutParams

    private fun createLocationRequest() {
        locationRequest = LocationRequest.create().apply {
            // Updates come about every 10 s, and never faster than every 5 s.
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        val client: SettingsClient = LocationServices.getSettingsClient(requireActivity())
        val task = client.checkLocationSettings(builder.build())
        // This cast throws if the host activity is not MainActivity.
        val mainActivity = activity as MainActivity

        task.addOnSuccessListener {
            setMapElements(true)
            startLocationUpdates()
            mainActivity.requireLocationEnable = false
            setRequirePermission(false)
        }

        task.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                try {
                    // The resolution dialog is launched only while MainActivity asks for it, and
                    // the flag is cleared right after, so the dialog is offered at most once per
                    // request and cannot loop.
                    if (mainActivity.requireLocationEnable) {
                        isRequirePermission = true
                        val intentSenderRequest = IntentSenderRequest.Builder(exception.resolution).build()
                        requireLocationEnabled.launch(intentSenderRequest)
                        mainActivity.requireLocationEnable = false
                    }
                    else {
                        // Requires mMap to be initialized; otherwise this lateinit access throws.
                        mMap.isMyLocationEnabled = false
                        mMap.uiSettings.isMyLocationButtonEnabled = false
                        setMapElements(false)
                        // firstSetup makes services and stations load only once on this
                        // no-location path.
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

    private fun startLocationUpdates() {
        // Without permission, no updates are requested and locationEnabled stays false.
        if (checkLocationPermission()) {
            // Fixes are delivered on the main looper, so locationCallback may touch the map and
            // views.
            fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.getMainLooper())
            locationEnabled = true
            mMap.isMyLocationEnabled = true
            mMap.uiSettings.isMyLocationButtonEnabled = true
        }
    }
}
