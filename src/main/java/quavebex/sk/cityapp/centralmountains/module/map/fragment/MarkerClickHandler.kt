/*
 * Dispatches a map marker tap by the marker's runtime type. For devices and power bank stations it
 * launches a coroutine in the fragment's lifecycle scope that refreshes the clusters. It then
 * attaches a completion handler that opens the matching detail screen, so navigation waits for the
 * refresh to end. Stops only move the camera, and taps on any other type are ignored.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import androidx.lifecycle.lifecycleScope

import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop

import com.google.android.gms.maps.CameraUpdateFactory

import kotlinx.coroutines.launch

class MarkerClickHandler(private val fragment: MapsFragment) : Function1<Any, Unit> {
    override fun invoke(marker: Any) {
        when (marker) {
            is Device -> {
                // invokeOnCompletion runs the detail handler on any completion, including
                // cancellation when the lifecycle scope is cancelled.
                fragment.lifecycleScope.launch {
                    DeviceClusterRefresh(
                        fragment
                    ).invoke()
                }.invokeOnCompletion(
                    DeviceDetailOnCompletion(fragment, marker)
                )
            }
            is PowerBankStation -> {
                fragment.lifecycleScope.launch {
                    PowerBankClusterRefresh(
                        fragment
                    ).invoke()
                }.invokeOnCompletion(
                    PowerBankDetailOnCompletion(
                        fragment,
                        marker
                    )
                )
            }
            is Stop -> {
                // Zoom level 19 brings the camera close in on the stop's position; no detail
                // screen opens for stops.
                fragment.mMap
                    .animateCamera(
                        CameraUpdateFactory.newLatLngZoom(marker.position, 19f),
                    )
            }
        }
    }
}
