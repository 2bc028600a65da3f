/*
 * Supplies the three ViewPager2 pages behind the tabs of ActiveServicesFragment.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment.ServiceTypeFragment

class ActiveServicesFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Every position, including any above 2, yields a new ServiceTypeFragment with no arguments,
     * so the created fragment does not depend on position.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                ServiceTypeFragment()
            }
            1 -> {
                ServiceTypeFragment()
            }
            else -> {
                ServiceTypeFragment()
            }
        }
    }

    /**
     * Fixed at three to match the three tab titles.
     */
    override fun getItemCount(): Int {
        return 3
    }
}
