/*
 * Shows one tab's list of active service entries, picking its behaviour from the fragment tag
 * ("f0", "f1" or "f2"). A load is started by getActiveServices, once the map view model's
 * animationState is false or on pull-to-refresh. The load hands the fragment and its tag to
 * Networking. Results come in through setActiveServices, which stores the full list and shows a
 * filtered copy, and errors through requestActiveServicesFailed. setProgressLayout hides the list
 * and the empty-state text while loading, and filterData shows one of them again afterwards.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.databinding.FragmentServiceTypeBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model.ActiveServiceDetail
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservices.model.ActiveServicesResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.adapter.ActiveServicesRecyclerAdapter
import quavebex.sk.cityapp.centralmountains.networking.Networking

import kotlinx.coroutines.launch

class ServiceTypeFragment : Fragment() {
    private var _binding: FragmentServiceTypeBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private lateinit var recyclerView: RecyclerView
    /**
     * One list instance is reused: filterData clears and refills it and hands this same object to
     * each new adapter.
     */
    private val filteredList = ArrayList<ActiveServiceDetail>()
    private val mapViewModel: MapViewModel by activityViewModels()
    /**
     * Holds the unfiltered response; stays null until the first setActiveServices call.
     */
    private var activeServicesList: ArrayList<ActiveServiceDetail>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentServiceTypeBinding.inflate(inflater,container,false)

        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.divider_recycler_view
        )
        divider.setDrawable(drawable!!)

        recyclerView = binding.activeServicesRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(divider)

        binding.swipeRefreshLayout.setOnRefreshListener {
            lifecycleScope.launch {
                getActiveServices()
            }
        }

        binding.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_red_dark,
            android.R.color.holo_red_dark,
            android.R.color.holo_red_dark,
            android.R.color.holo_red_dark
        )

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setProgressLayout(true,requireContext().getString(R.string.progress_loading_data_global))
        // Loading starts only when the value is false; true or null leaves the progress layout
        // showing.
        mapViewModel.animationState.observe(this.viewLifecycleOwner) {
            if (it == false) getActiveServices()
        }
    }

    // Tab "f0" shows entries with a service, tab "f1" those without one
    private fun filterData() : ArrayList<ActiveServiceDetail>{
        filteredList.clear()
        // Any other tag matches no branch, so the list stays empty and the no-data text is shown.
        // Example: three entries, two with a service, give two rows on "f0" and one on "f1".
        when (this.tag) {
            "f0" -> {
                activeServicesList?.let { list ->
                    for (item in list) {
                        if (item.service != null) {
                            filteredList.add(item)
                        }
                    }
                }
            }

            "f1" -> {
                activeServicesList?.let { list ->
                    for (item in list) {
                        if (item.service == null) {
                            filteredList.add(item)
                        }
                    }
                }
            }
        }

        setProgressLayout(false,null)
        // setProgressLayout(true) hid both views, so exactly one is made visible here.
        if (filteredList.isEmpty()) binding.noDataTextView.visibility = View.VISIBLE else binding.activeServicesRecyclerView.visibility = View.VISIBLE

        return filteredList
    }

    internal fun getActiveServices() {
        lifecycleScope.launch {
            this@ServiceTypeFragment.setProgressLayout(true, requireContext().getString(R.string.progress_loading_data_global))
            // Tab "f2" makes no request and goes straight to the empty state.
            if (this@ServiceTypeFragment.tag == "f2") {
                this@ServiceTypeFragment.setProgressLayout(false,null)
                binding.noDataTextView.visibility = View.VISIBLE
                binding.swipeRefreshLayout.isRefreshing = false
            } else Networking.smartwayActiveServices(this@ServiceTypeFragment,this@ServiceTypeFragment.tag,this@ServiceTypeFragment.tag)
        }
    }

    fun setActiveServices(activeServicesResponse: ActiveServicesResponse?) {
        // Deferred until the fragment is resumed, so the binding and recyclerView are in place
        // when the block runs.
        this.lifecycleScope.launchWhenResumed {
            activeServicesList?.let { activeServicesList!!.clear() }
            // A null response becomes an empty list, so the tab ends in the no-data state.
            activeServicesList = if (activeServicesResponse != null) activeServicesResponse.activeServicesList as ArrayList<ActiveServiceDetail> else ArrayList()
            // A new adapter is built on each response; tapping a row opens the detail screen with
            // the entry's id and this tab's tag.
            recyclerView.adapter = (ActiveServicesRecyclerAdapter(filterData()) {
                (activity as MainActivity).replaceFragment(
                    ActiveServiceDetailFragment.newInstance(null,it.id,this@ServiceTypeFragment.tag),
                    "activeServiceDetailFragment",
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right)
            })
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    fun requestActiveServicesFailed(errorResponse: ErrorResponse?) {
        // With no error response no toast appears, but the refresh spinner is still stopped.
        if (errorResponse != null) {
            val errorMessage = ErrorMessage.smartWayActiveServicesRequestError(requireContext(),errorResponse.code)
            val screenHeight = requireView().measuredHeight
            val toast = Toast.makeText(requireContext(),errorMessage, Toast.LENGTH_SHORT)
            // The offset is computed with integer halving first, then division by 2.5: a 1999 px
            // view gives 999 / 2.5 = 399.6, which truncates to 399 px above the bottom.
            toast.setGravity(Gravity.BOTTOM, 0, ((screenHeight / 2) / 2.5).toInt())
            toast.show()
        }
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Showing the progress layout hides both content views. Hiding it does not bring either back,
     * so callers must do that. A null text keeps the previous label.
     */
    private fun setProgressLayout(isVisible: Boolean, text: String?) {
        val progressLayout = binding.progressLayout.progressLayout
        val progressTextView = binding.progressLayout.progressTextView
        if (isVisible) {
            binding.activeServicesRecyclerView.visibility = View.GONE
            binding.noDataTextView.visibility = View.GONE
            progressLayout.visibility = View.VISIBLE
            if (text != null) progressTextView.text = text
        } else progressLayout.visibility = View.GONE
    }

}
