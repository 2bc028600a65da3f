package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservices.model.ActiveServicesResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Zone
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment.ActiveServicesFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.ParkingFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PublicTransportFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.networking.Networking
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlinx.coroutines.launch

class MapsFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    private var selectedServicesItem: ServiceV2? = null
    private val zonesList = ArrayList<Zone>()
    private var activeServiceType: String? = null

    private lateinit var legendDialogFragment: LegendDialogFragment

    /**
     * Only asks for active services when a stored access token exists and the "quavebexSmartWay"
     * pairing flag is true; otherwise nothing is requested.
     */
    private fun getActiveServices(){
        val sharedPreferencesEncrypted = requireContext().getSharedPreferences(
            "preferences",
            Context.MODE_PRIVATE,
        )
        val isPaired = sharedPreferencesEncrypted.getBoolean(
            "quavebexSmartWay",
            false
        )
        if (sharedPreferencesEncrypted.contains(
                "accessToken"
            ) && isPaired) {
            lifecycleScope.launch {
                Networking.smartwayActiveServices(this@MapsFragment, null, "f0")
            }
        }
    }

    fun setActiveServices(activeServicesResponse: ActiveServicesResponse?, serviceType: String?){
        // A null response and an empty list both skip the badge and fall through to another
        // request tagged "f1".
        if(!activeServicesResponse?.activeServicesList.isNullOrEmpty()){
            activeServiceType = serviceType
            // Alpha pulses 1 to 0.7 and scale 1 to 1.2 around the centre, 1000 ms each way,
            // reversing forever, so the badge breathes until cleared.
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

            // Passing true makes both animations share the set's interpolator.
            val animationSet = AnimationSet(true)
            animationSet.addAnimation(fadeOut)
            animationSet.addAnimation(scaleAnimation)

            binding.activeServicesConstraintLayout.startAnimation(animationSet)
            binding.activeServicesConstraintLayout.visibility = View.VISIBLE

            // Hides the badge and stops the pulse once the login state becomes false.
            viewModel.isLoggedLiveData.observe(viewLifecycleOwner){
                if(it == false){
                    binding.activeServicesConstraintLayout.clearAnimation()
                    binding.activeServicesConstraintLayout.visibility = View.GONE
                }
            }
        }
        else{
            lifecycleScope.launch {
                Networking.smartwayActiveServices(this@MapsFragment, null, "f1")
            }
        }
    }

    fun requestActiveServicesFailed(errorResponse: ErrorResponse?) {
        // A null error shows no toast.
        errorResponse?.let {
            val errorMessage = ErrorMessage.smartWayActiveServicesRequestError(requireContext(), it.code)
            // Despite the name, this is half the measured view height. For a 2000 px view it is
            // 1000, and the offset below is 1000 / 2.5 = 400 px up from the bottom.
            val screenHeight = requireView().measuredHeight / 2

            val desiredDistanceFromTop = (screenHeight / 2.5).toInt()

            val toast = Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, desiredDistanceFromTop)
            toast.show()
        }
    }

    private fun openScanner() {

        // The next screen opens only after clusters are cleared and rebuilt. invokeOnCompletion
        // also runs if the job is cancelled, and the cast requires MainActivity as host.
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

    private fun openBuyTicket() {

        // Any other action value, including a null selection, opens parking.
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

    private fun showZoneLegend() {

        // The zone list is pushed into the view model before the dialog is shown, so the legend
        // can read it. Other actions show no legend.
        if (selectedServicesItem?.action?.value == "MotorBikes") {
            viewModel.setZoneList(zonesList)
            legendDialogFragment.show(childFragmentManager, "legendDialogFragment")
        }

    }

    companion object {
        @JvmStatic
        fun newInstance(listServicesItem: ArrayList<Service>): MapsFragment {
            return MapsFragment().apply {
                arguments = Bundle().apply {
                    // The list is stored under "listServicesItem".
                    putParcelableArrayList("listServicesItem", listServicesItem)
                }
            }
        }
    }
}
