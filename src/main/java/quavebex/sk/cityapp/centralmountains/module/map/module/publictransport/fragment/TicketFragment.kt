/*
 * Shows one public-transport ticket's name, type and price, and starts its purchase. The ticket
 * comes in through the fragment arguments under TICKET and is read in onCreate. The buy button
 * opens TicketQuantityDialogFragment as a child, and that dialog calls back through
 * parentFragment. It reports the chosen quantity with setTicketsQuantity, then calls buyTickets,
 * which needs that quantity already set. The button label follows the login state: first from
 * shared preferences, then from the activity-scoped MapViewModel.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentTicketBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Attribute
import quavebex.sk.cityapp.centralmountains.networking.Networking
import kotlinx.coroutines.launch

/**
 * One key shared by newInstance, onCreate and the quantity dialog, so the ticket parcel is written
 * and read under the same name.
 */
const val TICKET = "ticket"

/**
 * A simple [Fragment] subclass.
 * Use the [TicketFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TicketFragment : Fragment() {
    private var ticket: Attribute? = null

    private var _binding: FragmentTicketBinding? = null
    private val binding get() = _binding!!

    private val viewModel: MapViewModel by activityViewModels()

    /**
     * Stays null until the quantity dialog reports a value; buyTickets dereferences it with !!.
     */
    private var ticketsQuantity: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            ticket = it.getParcelable(TICKET)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTicketBinding.inflate(inflater, container, false)

        // Runs after the binding is inflated, because setInitialSettings writes straight to the
        // views.
        setInitialSettings()

        return binding.root
    }

    private fun setInitialSettings() {
        binding.timeTextView.text = ticket?.name
        binding.typeTextView.text = ticket?.type?.name
        // A price of 1.5, for example, shows as "1.5" followed by the euro symbol string.
        binding.priceTextView.text = "${ticket?.price}${getString(R.string.symbol_eur_global)}"

        val sharedPreferences =
            requireContext().getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val isQuavebexSmartWay = sharedPreferences.getBoolean("quavebexSmartWay", false)
        // The button switches to the login label only when there is no accessToken entry and the
        // smart-way flag is false.
        if (!sharedPreferences.contains("accessToken") &&
            !isQuavebexSmartWay
        )
        {
            binding.buyTicketButton.text = getString(R.string.smartway_device_detail_login)
        }

        binding.buyTicketButton.setOnClickListener {

            // Shown on childFragmentManager so that the dialog's parentFragment resolves to this
            // fragment.
            TicketQuantityDialogFragment.newInstance(ticket).show(childFragmentManager, "ticketQuantityDialogFragment")

        }

        // A null value changes nothing and keeps the current label; only true or false switch the
        // text.
        viewModel.isLoggedLiveData.observe(viewLifecycleOwner, Observer {
            if (it == true)
                binding.buyTicketButton.text = getString(R.string.public_transport_ticket_buy_button_map)
            else if (it == false)
                binding.buyTicketButton.text = getString(R.string.smartway_device_detail_login)
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(ticket: Attribute?) =
            TicketFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TICKET, ticket)
                }
            }
    }

    fun setTicketsQuantity(ticketsQuantity: Int?) {
        this.ticketsQuantity = ticketsQuantity
    }

    fun buyTickets() {
        // The progress bar shows only when the fragment in contentLayout is a
        // PublicTransportFragment.
        lifecycleScope.launch {
            (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.contentLayout).apply {
                (this as? PublicTransportFragment)?.showProgressBar()
            }

            Networking.smartwayPublicTransportBuyTicket(
                this@TicketFragment,
                ticket?.id!!,
                ticketsQuantity!!,
                source = null,
                loginState = viewModel.isLoggedLiveData.value,
                tag = "f1"
            );
        }
    }

}
