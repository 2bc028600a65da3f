/*
 * Supplies the four pages of the parking pager, which FragmentStateAdapter creates on demand by
 * position. Position 0 is the scanner opened with "PublicTransport", 1 is buying a ticket and 2 is
 * the ticket history.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.BuyTicketFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.CarsListFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.HistoryListFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment

class ParkingFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> return ScannerFragment.newInstance("PublicTransport", "")
            1 -> return BuyTicketFragment.newInstance()
            2 -> return HistoryListFragment.newInstance()
        }
        // Every other position, which with a count of 4 can only be 3, gets the cars list.
        return CarsListFragment.newInstance()
    }

}
