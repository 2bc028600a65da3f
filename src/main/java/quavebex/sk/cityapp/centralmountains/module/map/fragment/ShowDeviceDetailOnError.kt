/*
 * Acts as a (Throwable) -> Unit callback that ignores the error and opens ServiceDetailFragment
 * for the device, with the device id, a null second argument and the fragment's selected service
 * item.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail.ServiceDetailFragment

internal class ShowDeviceDetailOnError(private val fragment: MapsFragment, private val device: Device) :
    (Throwable) -> Unit {

    /**
     * When the host activity is absent or not a MainActivity, the cast gives null and no
     * navigation happens.
     */
    override fun invoke(throwable: Throwable) {
        (fragment.activity as? MainActivity)?.replaceFragment(
            ServiceDetailFragment.newInstance(device.id, null, fragment.selectedServicesItem),
            "deviceDetailFragment",
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
    }
}
