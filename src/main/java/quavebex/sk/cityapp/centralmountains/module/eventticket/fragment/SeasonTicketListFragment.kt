/*
 * Shows season tickets from a TicketViewModel shared with the hosting activity. onCreate collects
 * the view model's UI state, and each non-loading state either rebuilds the list adapter or shows
 * the empty message. Swipe-to-refresh asks the view model for tickets again. Item clicks go to a
 * parent MainFragment with the current ticket count.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.eventticket.adapter.SeasonTicketAdapter
import quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel.TicketViewModel
import kotlinx.coroutines.launch

class SeasonTicketListFragment : Fragment(), SeasonTicketAdapter.OnItemClickListener {
    private lateinit var ticketViewModel: TicketViewModel

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shared with the hosting activity
        ticketViewModel = ViewModelProvider(requireActivity()).get(TicketViewModel::class.java)

        lifecycleScope.launch {
            // Collection runs only while STARTED, which comes after onViewCreated, so the lateinit
            // views are set before the collector uses them.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ticketViewModel.uiState.collect { event ->
                    if (event.isLoading) return@collect

                    // Loading states return early above, so the spinner stays on until a finished
                    // state arrives.
                    swipeRefreshLayout.isRefreshing = false

                    if (event.seasonTickets.isNotEmpty()) {
                        emptyTextView.visibility = View.GONE
                        // A new adapter over a copy of the list is built on each emission, so
                        // three tickets give a three-row adapter that replaces the old one.
                        recyclerView.adapter = SeasonTicketAdapter(this@SeasonTicketListFragment, ArrayList(event.seasonTickets))
                    } else {
                        emptyTextView.visibility = View.VISIBLE
                        // Clearing the adapter removes stale rows when the list becomes empty.
                        recyclerView.adapter = null
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ticket_season_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            // The collector turns the spinner off once the resulting state is no longer loading.
            ticketViewModel.getTickets()
        }
    }

    override fun onSeasonItemClick(position: Int) {
        // Clicks are ignored unless the parent is a MainFragment.
        if (parentFragment is MainFragment) {
            (parentFragment as MainFragment).seasonTicketsDetail(ticketViewModel.uiState.value.seasonTickets.size, position)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SeasonTicketListFragment {
            val fragment = SeasonTicketListFragment()
            // The bundle is empty and only gives the fragment a non-null arguments object.
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }
}
