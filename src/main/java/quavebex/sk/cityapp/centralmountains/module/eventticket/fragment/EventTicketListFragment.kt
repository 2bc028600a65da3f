/*
 * Sets up a ticket list screen hosted by MainActivity. On attach it shows the action-bar back
 * button, and on view creation it sets the menu icon in the toolbar and gives the RecyclerView a
 * vertical layout manager. It takes the activity-scoped TicketViewModel and collects uiState while
 * started. As the click listener for TicketAdapterOld, it opens DetailFragment with slide
 * animations through MainActivity.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.eventticket.adapter.TicketAdapterOld
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.EventTicket
import quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel.TicketViewModel
import quavebex.sk.cityapp.centralmountains.util.ActionBarUtil
import kotlinx.coroutines.launch

private const val ARG_TICKETS = "tickets"

class EventTicketListFragment : Fragment(),
    TicketAdapterOld.OnItemClickListener {
    lateinit var ticketViewModel: TicketViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
        // The same activity-scoped instance that DetailPageFragment uses, so both read one
        // uiState.
        ticketViewModel = ViewModelProvider(requireActivity())[TicketViewModel::class.java]
        lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED and restarts after each
            // stop.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ticketViewModel.uiState.collect {
                }

            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_event_ticket_list, container,
            false
        )
    }

    /**
     * Needs a MainActivity host: the plain cast throws ClassCastException under any other
     * activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val actionBarUtil = ActionBarUtil
        actionBarUtil.showActionBarBackButton(
            activity as MainActivity,
            true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? MainActivity)?.toolbarActionImageView?.setImageResource(R.drawable.ic_menu)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Pushes a new DetailFragment through MainActivity.replaceFragment, passing the
     * enter-from-right and exit-to-left animations followed by the opposite pair.
     */
    override fun onItemClick(item: EventTicket) {
        (activity as MainActivity).replaceFragment(
            DetailFragment.newInstance(),
            DetailFragment.TAG,
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        )
    }

    companion object {
        const val TAG = "EventTicketListFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment EventTicketListFragment.
         */
        @JvmStatic
        fun newInstance(): EventTicketListFragment {
            return EventTicketListFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
