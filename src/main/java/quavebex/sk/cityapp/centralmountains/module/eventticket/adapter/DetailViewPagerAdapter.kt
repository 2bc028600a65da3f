/*
 * Supplies a ViewPager2 with size pages. Each page is a DetailPageFragment built from its own page
 * position plus the same listPosition, which is passed to every page.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.DetailPageFragment

class DetailViewPagerAdapter(fragment: Fragment, val size: Int ,val listPosition: Int) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return size
    }

    override fun createFragment(position: Int): Fragment {
        return DetailPageFragment.newInstance(position, listPosition)
    }
}
