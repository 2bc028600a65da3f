/*
 * Completion callback that opens the service detail screen for a tapped device once the preceding
 * coroutine ends. It ignores the throwable, so the screen also opens after a failure or
 * cancellation. The marker is cast to Device, which throws for any other type, and nothing happens
 * when the host activity is not a MainActivity.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail.ServiceDetailFragment

class DeviceDetailOnCompletion(private val fragment: MapsFragment, private val marker: Any) :
    Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        (fragment.activity as? MainActivity)?.replaceFragment(
            ServiceDetailFragment.newInstance(
                (marker as Device).id,
                null,
                fragment.selectedServicesItem
            ),
            "deviceDetailFragment",
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
    }
}
