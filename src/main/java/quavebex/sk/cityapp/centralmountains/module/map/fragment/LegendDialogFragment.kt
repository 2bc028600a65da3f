/*
 * Lists, in a dialog, the zones held by the activity-scoped MapViewModel that have a description,
 * ordered by id. The observer set up in onCreateView rebuilds the list each time the zone list
 * changes while the view exists, and the close icon dismisses the dialog through its back
 * handling.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.databinding.FragmentDialogLegendBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.adapter.ZoneInfoRecyclerAdapter
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Zone

class LegendDialogFragment : DialogFragment() {

    /**
     * Activity-scoped, so it is the instance on which MapsFragment calls setZoneList right before
     * showing this dialog.
     */
    private val viewModel: MapViewModel by activityViewModels()
    private lateinit var recyclerView: RecyclerView
    private var _binding: FragmentDialogLegendBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentDialogLegendBinding.inflate(inflater, container, false)

        // Transparent dialog background with vertical insets
        val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
        // Insets of 50 pixels at top and bottom keep the transparent window off the screen edges.
        val insetDrawable = InsetDrawable(backgroundDrawable, 0, 50, 0, 50)
        dialog?.window?.setBackgroundDrawable(insetDrawable)

        // A null or empty list leaves the recycler as it was. Example: ids 3, 1, 2 where 2 has a
        // null description give the rows 1, 3.
        viewModel.zoneListLiveData.observe(viewLifecycleOwner) { zoneList ->
            if (!zoneList.isNullOrEmpty()) {
                val listZones = ArrayList<Zone>()
                for (zone in zoneList) {
                    if (zone.description != null) {
                        listZones.add(zone)
                    }
                }

                if (listZones.size > 1) {
                    listZones.sortBy { zone -> zone.id }
                }

                recyclerView = binding.zoneInfoRecyclerView
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = ZoneInfoRecyclerAdapter(listZones)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeDialogImageView.setOnClickListener {
            dialog?.onBackPressed()
        }
    }
}
