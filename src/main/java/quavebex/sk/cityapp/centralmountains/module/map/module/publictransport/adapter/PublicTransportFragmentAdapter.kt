/*
 * Supplies the four fixed pages of the public transport screen: scanner, ticket purchase,
 * purchased tickets and discounts. The count of 4 has to stay in step with the when branches,
 * because every position from 3 upward falls through to the discount page.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.BuyTicketFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.DiscountFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PurchasedTicketFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment

class PublicTransportFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return 4
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ScannerFragment.newInstance("PublicTransport", "")
            1 -> BuyTicketFragment()
            2 -> PurchasedTicketFragment.newInstance()
            else -> DiscountFragment.newInstance()
        }
    }
}
