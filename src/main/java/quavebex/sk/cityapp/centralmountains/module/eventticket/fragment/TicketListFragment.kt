/*
 * Shows the tickets held by an activity-scoped TicketViewModel in a list and forwards ticket taps
 * to the parent MainFragment. Once started, the fragment collects the view model's uiState and
 * switches between the list and an empty message. It also stops the refresh spinner once loading
 * ends. A swipe-to-refresh gesture calls getTickets on the view model, which is expected to emit
 * new states back through the same flow.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.eventticket.adapter.TicketAdapter
import quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel.TicketViewModel
import kotlinx.coroutines.launch
import java.util.ArrayList

class TicketListFragment : Fragment(), TicketAdapter.OnItemClickListener {

    private lateinit var ticketViewModel: TicketViewModel

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so fragments in the same activity share this view model and its
        // state outlives this fragment's view.
        ticketViewModel = ViewModelProvider(requireActivity()).get(TicketViewModel::class.java)

        // Observe data changes
        lifecycleScope.launch {
            // Collection runs only while STARTED and restarts each time the fragment returns
            // there; by then onViewCreated has assigned the lateinit views used below.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ticketViewModel.uiState.collect { ticketUiState ->
                    when(ticketUiState.isLoading){
                        false -> {
                            swipeRefreshLayout.isRefreshing = false
                            if (ticketUiState.tickets.isNotEmpty()) {
                                emptyTextView.visibility = View.GONE
                                // Every non-loading emission with tickets builds a fresh adapter
                                // over a copy of the list, replacing the previous adapter.
                                val adapter = TicketAdapter(this@TicketListFragment, ArrayList(ticketUiState.tickets))
                                recyclerView.adapter = adapter
                            } else {
                                emptyTextView.visibility = View.VISIBLE
                                recyclerView.adapter = null
                            }
                        }
                        true -> {
                            // While loading, the current adapter is left in place and the empty
                            // text is shown.
                            emptyTextView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ticket_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initializing views
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)

        emptyTextView = view.findViewById(R.id.emptyTextView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        // Refresh listener
        swipeRefreshLayout.setOnRefreshListener {
            ticketViewModel.getTickets()
        }
    }

    override fun onItemClick(position: Int) {
        val mainFragment = parentFragment as? MainFragment
        // The position indexes the view model's current ticket list, which the adapter mirrors
        // until a newer state replaces it; with no MainFragment parent the tap does nothing.
        mainFragment?.ticketsDetail(ticketViewModel.uiState.value.tickets[position].size, position)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TicketListFragment {
            val fragment = TicketListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
