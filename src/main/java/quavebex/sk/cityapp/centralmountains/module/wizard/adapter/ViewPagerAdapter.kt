/*
 * Drives a ViewPager2 with one PageFragment per Wizard entry, so the pager has as many pages as
 * the list has items and page n shows wizardList[n].
 */
package quavebex.sk.cityapp.centralmountains.module.wizard.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.services.model.Wizard
import quavebex.sk.cityapp.centralmountains.module.wizard.fragment.PageFragment

class ViewPagerAdapter(fragment: Fragment, val wizardList: List<Wizard>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return wizardList.size
    }

    override fun createFragment(position: Int): Fragment {
        // FragmentStateAdapter calls this lazily as pages are needed, with position in 0 until
        // getItemCount().
        return PageFragment.newInstance(wizardList[position])
    }
}
