/*
 * Hosts the parking pages in a ViewPager2 and keeps the pager in step with the bottom navigation
 * menu of MainActivity. setDashboard runs from onCreateView: it sends menu taps to the pager,
 * sends page changes back to the menu, and then opens the pager on index 1. Page positions are
 * published to selectedItem, the first selection straight away and later ones only when a swipe
 * settles.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.databinding.FragmentParkingBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter.ParkingFragmentAdapter

class ParkingFragment : Fragment() {

    private var _binding: FragmentParkingBinding? = null

    private val binding get() = _binding!!
    /**
     * Shared with the host activity; its selected service item supplies the action value that is
     * passed to the menu.
     */
    private val viewModel: MapViewModel by activityViewModels()
    private val selectedItem = MutableLiveData<Int>()
    /**
     * Stays true until the first onPageSelected call, and that first call publishes its position
     * straight away.
     */
    private var isFirstSetup = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentParkingBinding.inflate(inflater, container, false)
        val root: View = binding.root
        setDashboard()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Must run after _binding is set. The menu callback uses _binding?, so a tap that arrives
     * after onDestroyView is ignored. If any link in the selectedServiceItem action chain is null,
     * null is passed to the menu.
     */
    private fun setDashboard() {
        (activity as MainActivity).setBottomNavigationMenu(true, null, viewModel.selectedServiceItem.value?.action?.value) { index ->
            if (index != null) _binding?.parkingViewPager?.setCurrentItem(index, true)
        }

        val viewPager = binding.parkingViewPager
        viewPager.adapter = ParkingFragmentAdapter(this)

        viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Holds the latest page selected after setup until scrolling becomes idle.
            var position = 0
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                if(isFirstSetup) {
                    selectedItem.value = position
                    isFirstSetup = false
                } else {
                    this.position = position
                }
                (activity as MainActivity).setBottomNavigationMenu(false, position, viewModel.selectedServiceItem.value?.action?.value) {}
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Publishing only on idle keeps pages passed over in the middle of a swipe out of
                // selectedItem.
                if(!isFirstSetup && state == ViewPager2.SCROLL_STATE_IDLE) {
                    selectedItem.value = this.position
                }
            }
        })

        // Moves to index 1 without animation. The callback is registered above, so it can receive
        // this selection.
        viewPager.setCurrentItem(1, false)
    }

    companion object {
        @JvmStatic fun newInstance(
        ) = ParkingFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }
}
