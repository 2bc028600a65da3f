package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.cityapp.centralmountains.databinding.FragmentBuyTicketBinding
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Tickets
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.adapter.BuyTicketFragmentAdapter

/**
 * Page 1 of PublicTransportFragment: the tickets on sale, one TicketFragment page each. The
 * tickets task finds it under the pager's tag "f1" and hands the list over through setTickets.
 */
class BuyTicketFragment : Fragment() {

    private var _binding: FragmentBuyTicketBinding? = null
    /**
     * Throws if used before onCreateView has set the binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBuyTicketBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun setTickets(tickets: Tickets?) {
        binding.ticketsViewPager.adapter = BuyTicketFragmentAdapter(this, tickets)
    }

    fun requestTicketsFailed(errorResponse: ErrorResponse?) {
        errorResponse?.let {
            showErrorToast(ErrorMessage.smartWayPublicTransportTicketsRequestError(requireContext(), it.code))
        }
    }

    fun requestBuyTicketFailed(errorResponse: ErrorResponse?) {
        errorResponse?.let {
            showErrorToast(ErrorMessage.smartWayPublicTransportBuyTicketRequestError(requireContext(), it.code))
        }
    }

    /**
     * The parent shows its progress bar for the request and hides it only on success, so a
     * failure hides it here.
     */
    private fun showErrorToast(message: String) {
        (parentFragment as? PublicTransportFragment)?.hideProgressBar()

        val toast = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.BOTTOM, 0, (requireView().measuredHeight / 2 / 2.5).toInt())
        toast.show()
    }
}
