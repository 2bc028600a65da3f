/*
 * Shows one public transport stop in a dialog: setStopDetail stores the detail in a LiveData, and
 * the observer attached in onCreateView writes its name into the title and hands it to a new
 * StopInfoRecyclerAdapter. Since LiveData keeps its last value, a detail set before the view
 * exists is shown as soon as the observer attaches.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentStopDetailDialogBinding
import quavebex.sk.cityapp.centralmountains.module.map.adapter.StopInfoRecyclerAdapter
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.StopDetail

class StopDetailDialogFragment : DialogFragment() {

    private var _binding: FragmentStopDetailDialogBinding? = null
    private val binding get() = _binding!!
    private lateinit var recyclerView: RecyclerView
    private lateinit var itemsDivider: DividerItemDecoration

    /**
     * Lives with the dialog instance, not its view, so the value survives view re-creation and
     * each new view shows the last stop.
     */
    private var stopDetail = MutableLiveData<StopDetail>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = FragmentStopDetailDialogBinding.inflate(inflater, container, false)

        // Transparent dialog background with vertical insets
        val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
        // Same 50-pixel top and bottom insets as the legend dialog.
        val insetDrawable = InsetDrawable(backgroundDrawable, 0, 50, 0, 50)
        dialog?.window?.setBackgroundDrawable(insetDrawable)

        itemsDivider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The divider drawable must exist; !! throws otherwise.
        itemsDivider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.divider_recycler_view_gray_800)!!)

        recyclerView = binding.stopInfoRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(itemsDivider)


        // Each new value replaces the adapter, so only the latest stop is listed.
        stopDetail.observe(viewLifecycleOwner) { stopDetailObserver ->
            binding.stopTitleTextView.text = stopDetailObserver?.name
            recyclerView.adapter = StopInfoRecyclerAdapter(stopDetailObserver)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.closeDialogImageView.setOnClickListener {
            dialog?.onBackPressed()
        }
    }

    fun setStopDetail(stopDetail: StopDetail) {
        // Assigning value must happen on the main thread.
        this.stopDetail.value = stopDetail
    }
}
