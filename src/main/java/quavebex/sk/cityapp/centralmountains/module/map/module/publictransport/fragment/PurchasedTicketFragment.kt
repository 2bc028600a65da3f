package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.cityapp.centralmountains.databinding.FragmentPurchasedTicketBinding
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.SmartWayActiveTicketsResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.adapter.PurchasedTicketFragmentAdapter

/**
 * Page 2 of PublicTransportFragment: the purchased tickets, one ActiveTicketFragment page each.
 * The active-tickets task finds it under the pager's tag "f2".
 */
class PurchasedTicketFragment : Fragment() {

    private var _binding: FragmentPurchasedTicketBinding? = null
    /**
     * Throws if used before onCreateView has set the binding.
     */
    private val binding get() = _binding!!

    companion object {

        @JvmStatic
        fun newInstance() = PurchasedTicketFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPurchasedTicketBinding.inflate(inflater, container, false)
        binding.buyTicketTextView.setOnClickListener {
            // Leads to the tickets on sale, page 1 of the parent pager.
            (parentFragment as? PublicTransportFragment)?.setItem(1, true)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setActiveTickets(activeTicketsResponse: SmartWayActiveTicketsResponse) {
        val activeTicketsList = activeTicketsResponse.activeTickets?.activeTicketsList
        binding.activeTicketsViewPager.adapter = PurchasedTicketFragmentAdapter(this, activeTicketsList)

        // With no ticket, the hint to buy one replaces the pager.
        if (activeTicketsList.isNullOrEmpty()) {
            binding.activeTicketsViewPager.visibility = View.GONE
            binding.noTicketsConstraintLayout.visibility = View.VISIBLE
        } else {
            binding.noTicketsConstraintLayout.visibility = View.GONE
            binding.activeTicketsViewPager.visibility = View.VISIBLE
        }
    }

    /**
     * The parent's progress bar is hidden only on success, so a failure hides it here.
     */
    fun requestActiveTicketsFailed(errorResponse: ErrorResponse?) {
        errorResponse?.let {
            (parentFragment as? PublicTransportFragment)?.hideProgressBar()

            val message = ErrorMessage.smartWayPublicTransportActiveTicketsRequestError(requireContext(), it.code)
            val toast = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, (requireView().measuredHeight / 2 / 2.5).toInt())
            toast.show()
        }
    }
}
