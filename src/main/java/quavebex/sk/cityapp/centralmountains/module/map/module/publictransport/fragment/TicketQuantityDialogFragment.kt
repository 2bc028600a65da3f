package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentTicketQuantityDialogBinding
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Attribute

/**
 * Bundle key for the ticket argument; writer and reader must use the same string.
 */
private const val ARG_TICKET = "ticket"

/**
 * A simple [Fragment] subclass.
 * Use the [TicketQuantityDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TicketQuantityDialogFragment : DialogFragment() {

    private var _binding: FragmentTicketQuantityDialogBinding? = null
    private val binding get() = _binding!!

    private var ticket: Attribute? = null
    /**
     * Starts at 1. The plus and minus buttons keep it within 1..10.
     */
    private val ticketsQuantity = MutableLiveData(1)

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
        // Inflate the layout for this fragment
        _binding = FragmentTicketQuantityDialogBinding.inflate(inflater, container, false)

        binding.timeTextView.text = ticket?.name
        binding.typeTextView.text = ticket?.type?.name
        binding.priceTextView.text = "${ticket?.price}${getString(R.string.symbol_eur_global)}"

        binding.countTextView.text = ticketsQuantity.value.toString()
        // LiveData delivers the current value on attach, so the parent gets the quantity 1 even if
        // the user never changes it. The total is quantity times price, rounded to the cent: for
        // example, 2 tickets at 1.5 show "3.0" and 3 at 1.4 show "4.2" plus the euro symbol.
        ticketsQuantity.observe(viewLifecycleOwner, Observer { it ->
            (parentFragment as? TicketFragment)?.apply {
                setTicketsQuantity(it)
            }
            binding.priceSumTextView.text =
                "${Math.round(ticketsQuantity.value!!.toDouble() * ticket?.price!! * 100) / 100.0}${getString(R.string.symbol_eur_global)}"
            binding.countTextView.text = it.toString()
        })

        binding.plusImageButton.setOnClickListener {
            // postValue applies on a later main-thread pass, and the observer updates the text
            // then.
            if (ticketsQuantity.value!! < 10)
                ticketsQuantity.postValue(ticketsQuantity.value?.inc())
        }

        binding.minusImageButton.setOnClickListener {
            if (ticketsQuantity.value!! > 1)
                ticketsQuantity.postValue(ticketsQuantity.value?.dec())
        }

        // Purchase and dismissal happen only when hosted by a TicketFragment. Otherwise the dialog
        // stays open.
        binding.buyButton.setOnClickListener {

            (parentFragment as? TicketFragment)?.let {
                it.buyTickets()

                dismiss()
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Set in onStart because the dialog window exists by then. It gets full width and wraps
        // its content height.
        dialog?.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT)

    }

    /**
     * The dialog does not outlive a pause. A later purchase opens a new instance that starts again
     * at 1.
     */
    override fun onPause() {
        super.onPause()

        dismiss()

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided ticket.
         *
         * @return A new instance of fragment TicketQuantityDialogFragment.
         */
        @JvmStatic
        fun newInstance(ticket: Attribute?) =
            TicketQuantityDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TICKET, ticket)
                }
            }
    }

}
