/*
 * Supplies a ViewPager2 with size pages, each a SeasonTicketPageFragment created from its position
 * alone. The page count is fixed when the adapter is constructed.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.SeasonTicketPageFragment

class SeasonTicketViewPagerAdapter(
    fragment: Fragment,
    val size: Int
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return size
    }

    override fun createFragment(position: Int): Fragment {
        return SeasonTicketPageFragment.newInstance(position)
    }
}
