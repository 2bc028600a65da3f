/*
 * Backs a ViewPager2 with one page per category. Each page is a TransactionsFragment created by
 * newInstance from the category at that position, and the page count follows the size of the
 * categories list.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.transaction.fragment.TransactionsFragment
import quavebex.sk.cityapp.centralmountains.module.transaction.model.Category

import java.util.ArrayList

class ViewPagerAdapter(fragment: Fragment, val categories: ArrayList<Category>)
    : FragmentStateAdapter(fragment) {

    override fun getItemCount() = categories.size

    override fun createFragment(position: Int): Fragment = TransactionsFragment.newInstance(categories[position])
}
