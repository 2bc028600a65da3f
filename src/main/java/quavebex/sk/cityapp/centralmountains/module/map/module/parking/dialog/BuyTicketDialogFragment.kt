/*
 * Shows a read-only summary of a parking ticket purchase built from the selections held in the
 * activity-scoped MapViewModel: city, operator, vehicle, zone and ticket price, plus a count of
 * tickets. All values are read once in onViewCreated as snapshots of the current LiveData values,
 * so selections changed while the dialog is open do not appear here. onStart then widens the
 * dialog window to the full screen width.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel

class BuyTicketDialogFragment : DialogFragment() {

    /**
     * Starts at 1 and is only shown in the count field; nothing in this class changes it.
     */
    private var ticketCount = 1

    /**
     * Scoped to the host activity, so selections made in other fragments of that activity, such as
     * the picker dialogs, are visible here.
     */
    private val mapViewModel: MapViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parking_buy_ticket_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the current value once instead of observing it, so a later change to the ticket
        // does not update the price field.
        val ticket = mapViewModel.selectedTicket.value
        val cityTextView = view.findViewById<TextView>(R.id.cityBodyTextView)
        val operatorTextView = view.findViewById<TextView>(R.id.operatorBodyTextView)
        val vehicleTextView = view.findViewById<TextView>(R.id.vehicleBodyTextView)
        val zoneTextView = view.findViewById<TextView>(R.id.zoneBodyTextView)

        val countTextView = view.findViewById<TextView>(R.id.countValueTextView)
        val priceTextView = view.findViewById<TextView>(R.id.priceValueTextView)

        cityTextView.text = mapViewModel.selectedCity.value?.name
        operatorTextView.text = mapViewModel.selectedOperator.value?.name
        val vehicle = mapViewModel.selectedVehicle.value
        // For example, ecv "AB123CD" and name "Car" give "AB123CD (Car)"; with no selected vehicle
        // the text is null.
        vehicleTextView.text = vehicle?.let { it.ecv + " (${it.name})" }
        zoneTextView.text = mapViewModel.selectedZone.value?.name

        countTextView.text = ticketCount.toString()

        priceTextView.text = ticket?.price.toString()

    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so the size set here makes the dialog span the full
        // width and fit its content's height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        const val TAG = "BuyTicketDialogFragment"

        @JvmStatic
        fun newInstance(): BuyTicketDialogFragment {
            return BuyTicketDialogFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
