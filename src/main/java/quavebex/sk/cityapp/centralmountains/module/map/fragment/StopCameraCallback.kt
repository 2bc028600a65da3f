/*
 * Runs after the camera move toward a stop finishes: fetches that stop's detail in the fragment's
 * lifecycle scope and opens the fragment's stop detail dialog with it.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import androidx.lifecycle.lifecycleScope

import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import quavebex.sk.cityapp.centralmountains.networking.Networking

import com.google.android.gms.maps.GoogleMap

import kotlinx.coroutines.launch

internal class StopCameraCallback(
    private val fragment: MapsFragment,
    private val stop: Stop,
) : GoogleMap.CancelableCallback {
    override fun onFinish() {
        // lifecycleScope cancels this request when the fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch {
            Networking.smartwayStopDetail(
                fragment,
                stop.id, fragment.viewModel.isLoggedLiveData.value
            )?.let {
                try {
                    // The dialog is shown before setStopDetail is called. An exception from either
                    // call is caught, and the coroutine ends.
                    fragment.stopDetailDialogFragment.run {
                        show(
                            fragment.childFragmentManager,
                            "stopDetailDialogFragment"
                        )
                        setStopDetail(it)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * A cancelled camera move fetches nothing and opens no dialog.
     */
    override fun onCancel() {

    }
}
