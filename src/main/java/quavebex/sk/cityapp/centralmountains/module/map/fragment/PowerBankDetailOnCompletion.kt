/*
 * Completion callback that opens the service detail screen for a tapped power bank station after
 * the cluster refresh coroutine ends. The throwable is ignored, so the screen also opens after a
 * failure or cancellation. The station id is converted to a string for newInstance, and nothing
 * happens when the host activity is not a MainActivity.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail.ServiceDetailFragment

class PowerBankDetailOnCompletion(
    private val fragment: MapsFragment,
    private val marker: Any
) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        (fragment.activity as? MainActivity)?.replaceFragment(
            ServiceDetailFragment.newInstance(
                (marker as PowerBankStation).id.toString(),
                null,
                fragment.selectedServicesItem
            ),
            "powerBankDetailFragment",
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
    }
}
