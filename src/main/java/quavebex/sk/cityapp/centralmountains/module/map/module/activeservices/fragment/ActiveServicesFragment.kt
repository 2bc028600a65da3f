/*
 * Hosts three swipeable pages in a ViewPager2 linked to a TabLayout, opening on the tab given by
 * the activeServiceType argument. The argument holds a code: "f0" or "f1" for the first two tabs,
 * and anything else for the third. Selecting a tab writes the matching code back into the same
 * field. The fragment also reports MapViewModel's animation state: false once an entering
 * transition has finished, and null when the view is destroyed.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentActiveServicesBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.adapter.ActiveServicesFragmentAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

private const val ACTIVE_SERVICE_TYPE = "activeServiceType"

class ActiveServicesFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(activeServiceType: String?) =
            ActiveServicesFragment().apply {
                // The key must match the one onCreate reads.
                arguments = Bundle().apply {
                    putString("activeServiceType", activeServiceType)
                }
            }
    }

    private var _binding: FragmentActiveServicesBinding? = null
    private val binding get() = _binding!!
    private val mapViewModel: MapViewModel by activityViewModels()

    private lateinit var activeServicesFragmentAdapter: ActiveServicesFragmentAdapter
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    /**
     * Code of the tab to show; read from the arguments in onCreate and overwritten on each tab
     * selection.
     */
    private var activeServiceType: String? = null

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Only entering transitions with a real animation get a listener. An enter without
        // animation marks the animation as done at once; exits leave the state untouched.
        if (nextAnim != 0 && enter) {

            val animation = AnimationUtils.loadAnimation(requireContext(), nextAnim)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    mapViewModel.setAnimationState(false)
                }
            })
            return animation
        }
        if (enter) mapViewModel.setAnimationState(false)
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            activeServiceType = it.getString("activeServiceType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentActiveServicesBinding.inflate(inflater, container, false)

        activeServicesFragmentAdapter = ActiveServicesFragmentAdapter(this)
        viewPager = binding.activeServicesViewPager
        viewPager.adapter = activeServicesFragmentAdapter

        tabLayout = binding.tabLayout
        // The adapter must be set before attach(), which throws when the pager has no adapter; the
        // mediator then keeps tab and page selection in sync.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.active_services_category_ride_map)
                1 -> tab.text = getString(R.string.active_services_category_loan_map)
                else -> tab.text = getString(R.string.active_services_category_ticket_map)
            }
        }.attach()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before the initial selection below, so choosing the starting tab also records
        // its code. Selecting a tab that is already selected goes to onTabReselected instead and
        // changes nothing.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                activeServiceType = when (tab?.position) {
                    0 -> "f0"
                    1 -> "f1"
                    else -> "f2"
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // When the view is recreated from the back stack, onCreate does not run again, so the code
        // left by the listener reopens the last chosen tab. Example: "f1" selects the middle tab,
        // while null or "x" selects the third. setCurrentItem with false jumps without a scroll
        // animation.
        if (activeServiceType == "f0") {
            tabLayout.getTabAt(0)?.select()
            viewPager.setCurrentItem(0, false)
        } else if (activeServiceType == "f1") {
            tabLayout.getTabAt(1)?.select()
            viewPager.setCurrentItem(1, false)
        } else {
            tabLayout.getTabAt(2)?.select()
            viewPager.setCurrentItem(2, false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Null is a third value, set when the view goes away, separate from the false set after
        // entering.
        mapViewModel.setAnimationState(null)
    }
}
