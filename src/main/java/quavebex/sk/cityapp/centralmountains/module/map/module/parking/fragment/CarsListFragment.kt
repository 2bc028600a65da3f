/*
 * Shows the fake vehicle list in a vertical RecyclerView inside a pull-to-refresh layout. The data
 * is loaded once in onCreate, before any view exists, and handed to VehicleAdapter in
 * onViewCreated. The view binding exists only between onCreateView and onDestroyView.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import quavebex.sk.cityapp.centralmountains.databinding.FragmentParkingCarsListBinding
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Vehicle
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter.VehicleAdapter
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata.Cars

class CarsListFragment : Fragment() {

    private var _binding: FragmentParkingCarsListBinding? = null

    /**
     * This throws if read before onCreateView or after onDestroyView, so only use it while the
     * view exists.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreate and read in onViewCreated; this works because a fragment is always created
     * before its view.
     */
    private lateinit var cars: List<Vehicle>;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
        }


        // The list belongs to the fragment instance rather than its view, so it outlives view
        // recreation, for example when the fragment returns from the back stack.
        cars = Cars.generateFakeCars();
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentParkingCarsListBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = VehicleAdapter(this, cars)
        val layoutManager = LinearLayoutManager(context)


        binding.recyclerView.layoutManager = layoutManager;
        binding.recyclerView.adapter = adapter

        // A refresh only hides the spinner; the list is not reloaded.
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.swipeRefreshLayout.isRefreshing = false;
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment doesn't keep the destroyed view hierarchy alive while it lives
        // on.
        _binding = null
    }

    companion object {
        @JvmStatic fun newInstance() = CarsListFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }
}
