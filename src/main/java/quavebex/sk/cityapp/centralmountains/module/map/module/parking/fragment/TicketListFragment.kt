/*
 * Fragment that fills a ViewPager2 with an adapter built from the list
 * MapViewModel.getTicketsByZone returns. The view model comes from activityViewModels, so this
 * fragment reads the same instance as the other fragments of the hosting activity. The binding is
 * created in onCreateView, used in onViewCreated and cleared in onDestroyView.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import quavebex.sk.cityapp.centralmountains.databinding.FragmentParkingTicketListBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter.TicketFragmentAdapter

/**
 * Pages through the tickets of the selected zone, one TicketPageFragment each. Opened by the
 * parking BuyTicketFragment when the zone has other than exactly one ticket.
 */
class TicketListFragment : Fragment() {

    private var _binding: FragmentParkingTicketListBinding? = null

    /**
     * Throws if read while _binding is null, before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Resolved lazily on first access, which here is onViewCreated, when the fragment is attached
     * to its activity.
     */
    private val viewModel: MapViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentParkingTicketListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets this fragment as its host, and the ticket list is read once, when the
        // view is created.
        binding.viewPager2.adapter = TicketFragmentAdapter(this, viewModel.getTicketsByZone())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed views.
        _binding = null
    }

    companion object {
        @JvmStatic fun newInstance() = TicketListFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }
}
