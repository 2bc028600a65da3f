/*
 * Shows one parking ticket as a page. newInstance stores only the ticket id in the fragment
 * arguments, and onCreate turns it back into a Ticket through the activity-scoped MapViewModel.
 * onViewCreated then fills the layout's text views from that ticket. The Buy button first records
 * the ticket as selected in the shared view model and only then opens the purchase dialog as a
 * child fragment. Because ticket is lateinit and is set only when arguments exist, the fragment
 * has to be created through newInstance.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Ticket
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.dialog.BuyTicketDialogFragment

class TicketPageFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(ticketId: Int) =
            TicketPageFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TICKET_ID, ticketId)
                }
            }
    }

    /**
     * activityViewModels returns the instance owned by the host activity, so a ticket selected
     * here is visible to other fragments of that activity.
     */
    private val mapViewModel: MapViewModel by activityViewModels()
    /**
     * This is assigned in onCreate only when arguments are non-null; reading it while still
     * unassigned throws, for example in onViewCreated.
     */
    private lateinit var ticket: Ticket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val ticketId = it.getInt(ARG_TICKET_ID)
            // Only the id survives in the arguments, so the ticket is looked up again each time
            // the fragment is created, including after recreation.
            ticket = mapViewModel.getTicketById(ticketId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_parking_ticket_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cityTextView = view.findViewById<TextView>(R.id.cityTextView)
        val zoneTextView = view.findViewById<TextView>(R.id.zoneTextView)
        val priceValueTextView = view.findViewById<TextView>(R.id.priceValueTextView)
        val validityValueTextView = view.findViewById<TextView>(R.id.validityValueTextView)
        val buyButton = view.findViewById<Button>(R.id.buyButton)

        cityTextView.text = ticket.city
        zoneTextView.text = ticket.zoneName
        priceValueTextView.text = ticket.price
        validityValueTextView.text = ticket.name

        buyButton.setOnClickListener {
            // The selection is stored before the dialog is shown, so the view model already holds
            // this ticket when the dialog opens.
            mapViewModel.selectTicket(ticket)
            BuyTicketDialogFragment.newInstance().show(childFragmentManager, "BuyTicketDialogFragment")
        }
    }
}
