/*
 * Acts as a (Throwable) -> Unit callback that ignores the error and opens ServiceDetailFragment
 * for the power bank station, under the tag "powerBankDetailFragment".
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail.ServiceDetailFragment

internal class ShowPowerBankDetailOnError(
    private val fragment: MapsFragment,
    private val station: PowerBankStation
) :
    (Throwable) -> Unit {

    /**
     * The station id is passed as a String through toString. If the host activity is absent or not
     * a MainActivity, nothing opens.
     */
    override fun invoke(throwable: Throwable) {
        (fragment.activity as? MainActivity)?.replaceFragment(
            ServiceDetailFragment.newInstance(station.id.toString(), null, fragment.selectedServicesItem),
            "powerBankDetailFragment",
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
    }
}
