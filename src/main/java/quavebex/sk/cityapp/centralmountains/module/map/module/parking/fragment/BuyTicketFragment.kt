/*
 * Lets the user pick a vehicle, city, operator and zone for a parking ticket, then either opens a
 * purchase dialog or a ticket list. All selections live in the activity-scoped MapViewModel, so
 * they outlive this view and are shared with the other parking screens. onCreate fills the pick
 * lists, and onViewCreated then reads their first entries, so it depends on onCreate having run
 * first. Picks arrive through onItemClick, which stores them, clears the choices that depend on
 * them, closes the picker and re-checks whether the buy button may be enabled.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.City
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Operator
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Vehicle
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Zone
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter.PickerAdapter
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.dialog.BuyTicketDialogFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.dialog.BuyTicketPickerDialogFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata.Cars
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata.Cities
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata.Operators
import com.google.android.material.button.MaterialButton
import kotlin.jvm.JvmStatic

class BuyTicketFragment : Fragment(), PickerAdapter.OnItemClickListener {
    /**
     * Filled in onCreate from the fake data generators; onViewCreated reads index 0 of each, so
     * each list must be non-empty or an IndexOutOfBoundsException is thrown.
     */
    private lateinit var vehicles: List<Vehicle>
    private lateinit var cities: List<City>
    private lateinit var operators: List<Operator>

    private lateinit var vehicleNumberTextView: TextView
    private lateinit var cityNameTextView: TextView
    private lateinit var operatorNameTextView: TextView
    private lateinit var zoneNameTextView: TextView
    /**
     * Shows the "choose" label while no zone is selected and the "edit" label once one is, as set
     * by the zone observer.
     */
    private lateinit var zoneEditTextView: TextView

    /**
     * Enabled only by updateButton, and only when all four selections are non-null.
     */
    private lateinit var button: MaterialButton


    /**
     * Scoped to the activity, so the selected values survive view recreation and are shared with
     * other fragments of the same activity.
     */
    private val viewModel: MapViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }

        vehicles = Cars.generateFakeCars()
        cities = Cities.generateFakeCities()
        operators = Operators.generateFakeOperator()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_parking_buy_ticket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        vehicleNumberTextView = view.findViewById(R.id.vehicleNumberTextView)
        cityNameTextView = view.findViewById(R.id.cityNameTextView)
        operatorNameTextView = view.findViewById(R.id.operatorNameTextView)
        val operatorEditTextView: TextView = view.findViewById(R.id.operatorEditTextView)

        zoneNameTextView = view.findViewById(R.id.zoneNameTextView)
        zoneEditTextView = view.findViewById(R.id.zoneEditTextView)

        val zoneLayout: ConstraintLayout = view.findViewById(R.id.zoneLayout)
        val vehicleLayout: ConstraintLayout = view.findViewById(R.id.vehicleLayout)
        val cityLayout: ConstraintLayout = view.findViewById(R.id.cityLayout)
        val operatorLayout: ConstraintLayout = view.findViewById(R.id.operatorLayout)

        button = view.findViewById(R.id.button)

        // Runs again whenever the view is recreated, so the first operator, city and vehicle are
        // selected only when nothing was chosen yet. Earlier picks and the zone are left as they
        // were.
        if (viewModel.selectedCity.value == null) {
            viewModel.selectOperator(operators[0])
            viewModel.selectCity(cities[0])
            viewModel.selectVehicle(vehicles[0])
        }

        // Falls back to the first vehicle if none is stored; an ecv "BA123XY" with name "Octavia"
        // is shown as "BA123XY(Octavia)", with no space.
        val shownVehicle = viewModel.selectedVehicle.value ?: vehicles[0]
        vehicleNumberTextView.text = shownVehicle.ecv + "(" + shownVehicle.name + ")"
        cityNameTextView.text = (viewModel.selectedCity.value ?: cities[0]).name
        // The operator observer below overwrites this once it receives the current value,
        // including null, which shows the unselected label instead.
        operatorNameTextView.text = operators[0].name

        // zmeny hodnot
        viewModel.selectedOperator.observe(viewLifecycleOwner) { operator ->
            if (operator == null) {
                // A null operator, such as after a city change in onItemClick, shows the
                // unselected and choose texts in gray, normal weight at 16sp; a chosen one shows
                // its name in bold light blue at 18sp with the edit label.
                operatorNameTextView.text = getString(R.string.parking_buy_ticket_unselected)
                operatorEditTextView.text = getString(R.string.parking_buy_ticket_choose)
                operatorNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_600));
                operatorNameTextView.setTypeface(null, Typeface.NORMAL)
                operatorNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            } else {
                operatorNameTextView.text = operator.name
                operatorEditTextView.text = getString(R.string.parking_buy_ticket_edit)
                operatorNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_blue));
                operatorNameTextView.setTypeface(null, Typeface.BOLD)
                operatorNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            }
        }

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // re-registering them on recreation does not stack duplicates. The styling mirrors the
        // operator row.
        viewModel.selectedZone.observe(viewLifecycleOwner) { zone ->
            if (zone == null) {
                zoneNameTextView.text = getString(R.string.parking_buy_ticket_unselected)
                zoneEditTextView.text = getString(R.string.parking_buy_ticket_choose)
                zoneNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_600));
                zoneNameTextView.setTypeface(null, Typeface.NORMAL)
                zoneNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            } else {
                zoneNameTextView.text = zone.name
                zoneEditTextView.text = getString(R.string.parking_buy_ticket_edit)
                zoneNameTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_blue));
                zoneNameTextView.setTypeface(null, Typeface.BOLD)
                zoneNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            }
        }


        zoneLayout.setOnClickListener {
            // Every picker uses the same tag, which onItemClick uses to find and dismiss it; the
            // string argument names which category is being picked.
            BuyTicketPickerDialogFragment.newInstance("zone").show(childFragmentManager, "BuyTicketDialogFragment")
        }

        vehicleLayout.setOnClickListener {
            BuyTicketPickerDialogFragment.newInstance("vehicle").show(childFragmentManager, "BuyTicketDialogFragment")
        }

        cityLayout.setOnClickListener {
            BuyTicketPickerDialogFragment.newInstance("city").show(childFragmentManager, "BuyTicketDialogFragment")
        }

        operatorLayout.setOnClickListener {
            BuyTicketPickerDialogFragment.newInstance("operator").show(childFragmentManager, "BuyTicketDialogFragment")
        }

        button.setOnClickListener {
            // With exactly one ticket for the zone it is selected and bought straight away in a
            // dialog; with zero or several the ticket list screen replaces this one with slide
            // animations.
            val ticketsByZone = viewModel.getTicketsByZone()
            if (ticketsByZone.size == 1) {
                viewModel.selectTicket(ticketsByZone[0])
                // This dialog reuses the picker tag, which is why onItemClick checks the fragment
                // type before dismissing.
                BuyTicketDialogFragment.newInstance().show(childFragmentManager, "BuyTicketDialogFragment")
            } else {
                (activity as MainActivity).replaceFragment(TicketListFragment.newInstance(), "parkingFragment",
                    R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right
                )
            }
        }
    }

    /**
     * The factory attaches an empty arguments bundle, so the arguments block in onCreate has
     * nothing to read.
     */
    companion object {
        @JvmStatic
        fun newInstance(): BuyTicketFragment {
            return BuyTicketFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

    /**
     * Dispatches on the runtime type of the pick; any other type only falls through to the dismiss
     * and the button update. Vehicle and city text is set here directly because no observer exists
     * for them, while zone and operator text is updated by their observers.
     */
    override fun onItemClick(item: Any) {
        if (item is Zone) {
            viewModel.selectZone(item)
        } else if (item is Vehicle) {
            vehicleNumberTextView.text = item.ecv + "(" + item.name + ")"
            viewModel.selectVehicle(item)
        } else if (item is City) {
            cityNameTextView.text = item.name
            viewModel.selectCity(item)
            // po zmene mesta resetni hodnoty
            viewModel.selectOperator(null)
            viewModel.selectZone(null)
        } else if (item is Operator) {
            operatorNameTextView.text = item.name
            viewModel.selectOperator(item)
            // po zmene operatora resetni hodnoty
            viewModel.selectZone(null)
        }

        // findFragmentByTag returns null when nothing carries the tag, and null fails the type
        // check, so nothing is dismissed.
        val fragment = childFragmentManager.findFragmentByTag("BuyTicketDialogFragment")
        if (fragment is BuyTicketPickerDialogFragment) {
            fragment.dismiss() // Close only if it is the correct fragment
        }
        // Runs after every pick, so clearing the operator or zone disables the button in the same
        // step.
        updateButton()
    }

    /**
     * Enables the button only when vehicle, city, operator and zone are all set; for example,
     * right after a city change the operator and zone are null, so the button stays disabled.
     */
    private fun updateButton() {
        val vehicle = viewModel.selectedVehicle.value
        val city = viewModel.selectedCity.value
        val operator = viewModel.selectedOperator.value
        val zone = viewModel.selectedZone.value

        if (vehicle != null && city != null && operator != null && zone != null) {
            button.isEnabled = true
        } else {
            button.isEnabled = false
        }
    }
}
