/*
 * Makes one TicketPageFragment per ticket for a pager and passes it only the ticket's id.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Ticket
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.TicketPageFragment

class TicketFragmentAdapter(
    fragment: Fragment,
    private val tickets: List<Ticket>?
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // A null list counts as empty, so createFragment and its !! are never reached in that
        // case.
        return tickets?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        return TicketPageFragment.newInstance(tickets!![position].id)
    }

}
