/*
 * Pages through the attributes of a Tickets object with one TicketFragment per entry. A null
 * Tickets or null attributes gives zero pages, so createFragment is then never asked for a
 * position.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Tickets
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.TicketFragment

class BuyTicketFragmentAdapter(
    fragment: Fragment,
    private val tickets: Tickets?,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return tickets?.attributes?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        return TicketFragment.newInstance(ticket = tickets?.attributes?.get(position))
    }
}
