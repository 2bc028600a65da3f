/*
 * Shows the discount page inside the public transport pager. Its scan button asks the enclosing
 * PublicTransportFragment to switch to page 0 without animation.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import quavebex.sk.cityapp.centralmountains.databinding.FragmentDiscountBinding

class DiscountFragment : Fragment() {

    private var _binding: FragmentDiscountBinding? = null
    private val binding get() = _binding!!

    companion object {

        @JvmStatic
        fun newInstance() = DiscountFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The empty let reads no arguments, so the empty Bundle set by newInstance changes nothing
        // here.
        arguments?.let {}

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDiscountBinding.inflate(inflater, container, false)
        binding.scanButton.setOnClickListener {
            val parentFragment = parentFragment
            // The parent is checked by type, so if this fragment is hosted anywhere else the
            // button does nothing.
            if (parentFragment is PublicTransportFragment) {
                parentFragment.setItem(0, false)
            }
        }
        return binding.root
    }
}
