/*
 * Supplies the two pages of a ViewPager2 hosted by the given fragment: the ticket list first, then
 * the season ticket list.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.SeasonTicketListFragment
import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.TicketListFragment

class ViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Any position other than 0 yields the season list, so this mapping must stay in step with
     * getItemCount.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> TicketListFragment .newInstance()
            else -> SeasonTicketListFragment .newInstance()
        }
    }
}
