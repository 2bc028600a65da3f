/*
 * Fragment that inflates the parking history list layout and makes its empty text visible each
 * time the view is created. The binding exists only between onCreateView and onDestroyView.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import quavebex.sk.cityapp.centralmountains.databinding.FragmentParkingHistoryListBinding

/**
 * Parking page of purchased tickets. Parking tickets are not bought anywhere yet, so the page
 * shows its empty state.
 */
class HistoryListFragment : Fragment() {

    private var _binding: FragmentParkingHistoryListBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentParkingHistoryListBinding.inflate(inflater, container, false)
        binding.emptyTextView.visibility = View.VISIBLE
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself may live on.
        _binding = null
    }

    companion object {
        /**
         * The arguments bundle is left empty; nothing is passed in.
         */
        @JvmStatic fun newInstance() = HistoryListFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }
}
