/*
 * Shows a list dialog for one of four picker kinds, chosen by a type string passed through the
 * fragment arguments. onCreate reads the type back, and onViewCreated uses it to set the title and
 * to build a PickerAdapter from data in the activity-scoped MapViewModel. Each adapter is given
 * the parent fragment, so the dialog has to be added through a fragment's child fragment manager,
 * or requireParentFragment throws IllegalStateException.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter.PickerAdapter

/**
 * Argument key under which newInstance stores the picker type and onCreate reads it back.
 */
private const val ARG_TYPE = "type"

/**
 * A generic dialog for picking an item (City, Operator, Zone, Vehicle).
 */
class BuyTicketPickerDialogFragment : DialogFragment() {

    /**
     * Stays null when no arguments are set; then no branch below matches, and the list gets no
     * adapter.
     */
    private var type: String? = null

    private val viewModel: MapViewModel by activityViewModels()

    companion object {
        const val TAG = "BuyTicketDialogFragment"

        const val TYPE_CITY = "city"
        const val TYPE_OPERATOR = "operator"
        const val TYPE_ZONE = "zone"
        const val TYPE_VEHICLE = "vehicle"

        // Keeping the type in the arguments Bundle lets the framework recreate the fragment with
        // the same type, for example after a configuration change.
        @JvmStatic
        fun newInstance(type: String) =
            BuyTicketPickerDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, type)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString(ARG_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parking_buy_ticket_picker_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = view.findViewById<TextView>(R.id.titleTextView)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Any type not matched here leaves the title as the layout defines it and the list empty.
        when (type) {
            TYPE_CITY -> {
                title.text = getString(R.string.parking_buy_ticket_picker_city)
                // If cities have not been loaded yet (null value), no adapter is set and the list
                // shows nothing.
                val cities = viewModel.cities.value
                cities?.let {
                    recyclerView.adapter = PickerAdapter(
                        requireParentFragment(),
                        it
                    )
                }
            }
            TYPE_OPERATOR -> {
                title.text = getString(R.string.parking_buy_ticket_picker_operator)
                recyclerView.adapter = PickerAdapter(
                    requireParentFragment(),
                    viewModel.getOperatorsByCity()
                )
            }
            TYPE_ZONE -> {
                title.text = getString(R.string.parking_buy_ticket_picker_zone)
                // The zones depend on the operator selected at the moment the dialog opens; with
                // no operator selected, a null id is passed on unchanged.
                val ticketsOptions = viewModel.getZonesByOperator(viewModel.selectedOperator.value?.id)
                recyclerView.adapter = PickerAdapter(
                    requireParentFragment(),
                    ticketsOptions
                )
            }
            "vehicle" -> {
                title.text = getString(R.string.parking_buy_ticket_picker_vehicle)
                // Same null handling as the city branch: no adapter until vehicles have a value.
                val vehicles = viewModel.vehicles.value
                vehicles?.let {
                    recyclerView.adapter = PickerAdapter(
                        requireParentFragment(),
                        it
                    )
                }
            }
        }
    }

}
