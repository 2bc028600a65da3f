/*
 * Creates one ActiveTicketFragment for each order ticket in the given list; a null list yields
 * zero pages.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.OrderTicket
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.ActiveTicketFragment

class PurchasedTicketFragmentAdapter(
    fragment: Fragment,
    private val activeTicketsList: List<OrderTicket>?,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return activeTicketsList?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        // The !! relies on getItemCount returning 0 for a null list, so the pager never requests a
        // position in that case.
        val ticket = activeTicketsList!![position]
        return ActiveTicketFragment.newInstance(ticket)
    }
}
