/*
 * Shows the detail of one device offered by a service, and turns the main button into either a
 * rental action or a way to log in. newInstance packs the device id, the device and the service
 * into arguments, which onCreate reads back. onCreateView hides the content behind a progress
 * overlay and wires up the button and the login observer. After the enter animation, getDeviceById
 * either requests the device by id through Networking or reuses the device passed in, and
 * setDeviceById fills the views and reveals them. Both device and selectedServiceItem can be
 * replaced after creation, and setDeviceById needs a live view binding.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentDetailBinding
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.SmartWayDevice
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.networking.Networking
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

private const val SERVICES_ITEM = "servicesItem"
private const val DEVICE_ID = "deviceId"
private const val DEVICE = "device"

class ServiceDetailFragment : Fragment() {

    /**
     * Holds the inflated views. It is set in onCreateView, and binding throws if it is read before
     * that.
     */
    private var _binding: FragmentDetailBinding? = null
    private val binding get() = _binding!!

    private val mapViewModel: MapViewModel by activityViewModels()

    private var deviceId: String? = null
    /**
     * Comes from the arguments or is stored by setDeviceById; a non-null value makes getDeviceById
     * skip the network request.
     */
    var device: SmartWayDevice? = null

    /**
     * The service the device belongs to; findService may replace it with the matching dashboard
     * service once the device type is known.
     */
    var selectedServiceItem: ServiceV2? = null

    companion object {
        @JvmStatic
        fun newInstance(
            deviceId: String?,
            device: SmartWayDevice?,
            selectedServiceItem: ServiceV2?
        ): ServiceDetailFragment {
            val fragment = ServiceDetailFragment()

            // These keys must match the ones onCreate reads. A null id or parcelable is stored as
            // null and read back as null.
            val args = Bundle().apply {
                putString("deviceId", deviceId)
                putParcelable("device", device)
                putParcelable("servicesItem", selectedServiceItem)
            }
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Loading is deferred until the enter animation ends, so the request and view updates start
     * after the transition. An enter without animation loads at once; on exit nothing is loaded.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (nextAnim != 0 && enter) {
            val animation = AnimationUtils.loadAnimation(requireContext(), nextAnim)

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    getDeviceById()
                }

                override fun onAnimationRepeat(animation: Animation) {
                    //NOP
                }

                override fun onAnimationStart(animation: Animation) {
                    //NOP
                }
            })

            return animation
        }

        if (enter) getDeviceById()
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceId = it.getString("deviceId")
            device = it.getParcelable("device")
            selectedServiceItem = it.getParcelable("servicesItem")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDetailBinding.inflate(inflater, container, false)

        // The content stays hidden behind the progress overlay until setDeviceById has filled it
        // and shows it again.
        binding.constraintLayout.visibility = View.INVISIBLE
        setProgressLayout(true, getString(R.string.progress_loading_data_global))

        val sharedPreferences =
            requireContext().getSharedPreferences("preferences", Context.MODE_PRIVATE)

        // This is read only once, so the click handler below uses the value from view creation,
        // while accessToken is checked again on every click.
        val userWasInSmartWay =
            sharedPreferences.getBoolean("quavebexSmartWay", false)

        // With neither a token nor the stored flag, the button asks for login from the start;
        // setDeviceById and the login observer may overwrite this text later.
        if (!sharedPreferences.contains("accessToken") && !userWasInSmartWay) {
            binding.unlockButton.text =
                getString(R.string.smartway_device_detail_login)
        }

        binding.unlockButton.setOnClickListener {
            // Reaching the rental screen needs both a stored token and the flag; otherwise the
            // click opens the login screen.
            if (sharedPreferences.contains("accessToken") && userWasInSmartWay) {
                lifecycleScope.launch {
                    // If device is still null, the click does nothing. The third argument is "f1"
                    // for the PowerBanks service and "f0" for every other service, including when
                    // no service is selected.
                    device?.let {
                        (activity as? MainActivity)?.replaceFragment(
                            ActiveServiceDetailFragment.newInstance(
                                it.data.id, null,
                                if (selectedServiceItem?.action?.value == "PowerBanks") {
                                    "f1"
                                } else {
                                    "f0"
                                }
                            ),
                            "unlockFragment", R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.enter_from_left,
                            R.anim.exit_to_right
                        )
                    }
                }
            } else {
                (activity as? MainActivity)?.replaceFragment(
                    LoginFragment.newInstance(),
                    "loginFragment", R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
            }
        }

        // A null value is ignored. False switches the button to the login text and true to the
        // generic rent text, which replaces any service-specific text if it arrives after
        // setDeviceById.
        mapViewModel.isLoggedLiveData.observe(viewLifecycleOwner) {
            it?.let {
                if (it == false) {
                    binding.unlockButton.text =
                        getString(R.string.smartway_device_detail_login)
                } else {
                    binding.unlockButton.text =
                        getString(R.string.detail_rent_vehicle_button_smartway_device_detail)
                }
            }
        }

        return binding.root
    }

    /**
     * A request is made only when an id was given and no device came with the arguments; otherwise
     * the views are filled from the passed device, which may be null.
     */
    private fun getDeviceById() {
        if (deviceId != null && device == null) {
            lifecycleScope.launch {
                Networking.smartwayDeviceById(
                    this@ServiceDetailFragment,
                    deviceId!!,
                    selectedServiceItem,
                    mapViewModel.isLoggedLiveData.value
                )
            }
        } else {
            setDeviceById(device)
        }
    }

    /**
     * findService runs first, so the PowerBanks title and the button text below use the service
     * resolved from the device type.
     */
    fun setDeviceById(smartWayDevice: SmartWayDevice?) {
        device = smartWayDevice

        findService(smartWayDevice?.data?.attributes?.type)

        if (selectedServiceItem?.action?.value == "PowerBanks") {
            binding.priceTitleTextView.text =
                getString(R.string.detail_ride_price_title_rent_price_smartway_device_detail)
        }

        // A device without an image URL, or no device at all, shows the bundled scan placeholder
        // instead.
        device?.data?.attributes?.image?.let {
            Glide.with(this)
                .load(it)
                .into(binding.vehicleImageView)
        } ?: run {
            binding.vehicleImageView.setImageResource(R.drawable.image_dashboard_scanqr)
        }

        binding.descriptionWebView.loadDataWithBaseURL(
            null,
            device?.data?.attributes?.description!!,
            "text/html",
            "utf-8",
            null
        )
        // The transparent background lets the layout behind show through instead of the WebView's
        // default white page.
        binding.descriptionWebView.setBackgroundColor(Color.TRANSPARENT)

        binding.titleTextView.text = device?.data?.attributes?.name

        binding.priceTextView.text = device?.data?.attributes?.price

        // The button text is picked from the service's action value; any value not listed here, or
        // no service, gets the generic rent text. Example: a device of type "scooters" makes
        // findService pick the "Scooters" service, so the scooter text is shown.
        when (selectedServiceItem?.action?.value) {
            "ElectricMountainBicycles" -> {
                binding.unlockButton.text =
                    getString(R.string.detail_rent_mountain_ebicycle_button_smartway_device_detail)
            }

            "Scooters" -> {
                binding.unlockButton.text =
                    getString(R.string.detail_rent_scooter_button_smartway_device_detail)
            }

            "MotorBikes" -> {
                binding.unlockButton.text =
                    getString(R.string.detail_rent_motor_bike_button_smartway_device_detail)
            }

            "ElectricBicycles" -> {
                binding.unlockButton.text =
                    getString(R.string.detail_rent_ebicycle_button_smartway_device_detail)
            }

            "Bicycles" -> {
                binding.unlockButton.text =
                    getString(R.string.detail_rent_bicycle_button_smartway_device_detail)
            }

            "PowerBanks" -> {
                binding.unlockButton.text =
                    getString(R.string.detail_rent_powerbank_button_smartway_device_detail)
            }

            else -> {
                binding.unlockButton.text =
                    getString(R.string.detail_rent_vehicle_button_smartway_device_detail)
            }
        }

        // Without a stored token, the login text overrides the service-specific text chosen above;
        // unlike onCreateView, this check ignores the stored flag.
        if (!requireContext()
                .getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .contains("accessToken")
        ) {
            binding.unlockButton.text =
                getString(R.string.smartway_device_detail_login)
        }

        setProgressLayout(false, null)
        binding.constraintLayout.visibility = View.VISIBLE
    }

    /**
     * Maps the API device type to an action value and picks the dashboard service with that value.
     * An unknown or null type, or a missing dashboard response in MainActivity, leaves
     * selectedServiceItem unchanged.
     */
    private fun findService(type: String?) {
        val value = when (type) {
            "public_transport" -> "PublicTransport"
            "public_parking" -> "Parking"
            "scooters" -> "Scooters"
            "electric_mountain_bicycle" -> "ElectricMountainBicycles"
            "electric_bicycles" -> "ElectricBicycles"
            "bicycles" -> "Bicycles"
            "motor_bikes" -> "MotorBikes"
            "power_banks" -> "PowerBanks"
            else -> null
        }

        value?.let {
            (activity as? MainActivity)?.dashboardTaskResponse?.let {
                // The loop does not stop at a match, so when several services share the value, the
                // last one across all groups wins.
                it.servicesItems.forEach {
                    it.items.services.forEach { service ->
                        if (value == service.action?.value) {
                            selectedServiceItem = service
                        }
                    }
                }
            }
        }
    }

    fun requestDeviceByIdFailed(errorResponse: ErrorResponse?) {
        errorResponse?.let {
            val errorMessage =
                ErrorMessage.smartWayDeviceByIdRequestError(requireContext(), it.code)

            // The toast's offset from the bottom is a fifth of the view height: for a 1000 px
            // view, 1000 / 2 = 500 and 500 / 2.5 = 200 px.
            val y = requireView().measuredHeight.div(2).div(2.5)

            val toast = Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, y.toInt())
            toast.show()
        }
    }

    /**
     * Showing with a null text keeps whatever text the overlay already had; hiding uses GONE, so
     * the overlay takes no layout space.
     */
    fun setProgressLayout(show: Boolean, text: String?) {
        val progressLayout = binding.progressLayout.progressLayout
        val progressTextView = binding.progressLayout.progressTextView

        if (show) {
            progressLayout.visibility = View.VISIBLE

            text?.let {
                progressTextView.text = it
            }
        } else {
            progressLayout.visibility = View.GONE
        }
    }

    /**
     * After destroy, no further WebView method should be called on the description view.
     */
    fun disconnectWebView() {
        binding.descriptionWebView.destroy()
    }
}
