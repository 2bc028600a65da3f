/*
 * Supplies ViewPager2 with a single page, which holds a fresh ContactListFragment.
 */
package quavebex.sk.cityapp.centralmountains.module.chat.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import quavebex.sk.cityapp.centralmountains.module.chat.fragment.ContactListFragment

class ViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount() : Int {
        // Only position 0 exists, which is why createFragment ignores its argument.
        return 1;
    }

    override fun createFragment(position: Int): Fragment {
       return ContactListFragment.newInstance();
    }
}
