/*
 * Hosts a ViewPager2 of public transport pages and loads data for whichever page the user settles
 * on. Page changes are written into selectedItem. An observer registered once per view by getData
 * launches a Networking request for page 1 or 2, and does nothing for page 0. Because getData
 * waits for the enter animation to finish, loading starts only after the transition. onResume and
 * refreshData post the current index again to force a reload, while setItem and the progress
 * methods are driven from outside.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.databinding.FragmentPublicTransportBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.adapter.PublicTransportFragmentAdapter
import quavebex.sk.cityapp.centralmountains.networking.Networking

import kotlinx.coroutines.launch

class PublicTransportFragment : Fragment() {
    private var _binding: FragmentPublicTransportBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewPager: ViewPager2

    private val viewModel: MapViewModel by activityViewModels()
    /**
     * Holds the page index whose data should be loaded. Posting the same value again makes the
     * observer fire again, which is how reloads work.
     */
    private var selectedItem = MutableLiveData<Int>()

    /**
     * The first page selection is stored straight into selectedItem. Later selections are kept in
     * the callback's position and published only once scrolling goes idle, so pages passed
     * mid-swipe cause no loads.
     */
    private var isFirstSetup: Boolean = true

    /**
     * Stops getData from adding a second observer. It is cleared in onDestroyView so that the next
     * view gets its own observer.
     */
    private var isDataObserved: Boolean = false

    /**
     * getData, which registers the page observer, runs after an enter animation ends, or at once
     * when entering without an animation. On exit nothing is registered.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (nextAnim != 0 && enter) {
            val animation = AnimationUtils.loadAnimation(requireContext(), nextAnim)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    getData()
                }
            })
            return animation
        }
        if (enter) getData()
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPublicTransportBinding.inflate(inflater, container, false)

        setDashboard()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isDataObserved = false
    }

    override fun onResume() {
        super.onResume()

        // Before any page has been selected the value is null and nothing is posted.
        selectedItem.value?.let { selectedItem.postValue(it) }
    }

    private fun setDashboard() {
        (activity as MainActivity).setBottomNavigationMenu(
            true,
            null,
            viewModel.selectedServiceItem.value?.action?.value
        ) { it ->
            if (it != null) viewPager.setCurrentItem(it, true)
        }
        // viewPager is lateinit, so the bottom menu callback above and setItem work only once this
        // assignment has run.
        viewPager = binding.publicTransportViewPager
        viewPager.adapter = PublicTransportFragmentAdapter(this)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Holds the latest selected page until the scroll state reaches idle.
            var position: Int = 0
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (isFirstSetup) {
                    selectedItem.value = position
                    isFirstSetup = false
                } else {
                    this.position = position
                }
                (activity as MainActivity).setBottomNavigationMenu(
                    false,
                    position,
                    viewModel.selectedServiceItem.value?.action?.value
                ) {


                }

            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (!isFirstSetup) {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        selectedItem.value = position
                    }
                }
            }
        })

        // Jumping to page 1 without animation sets the starting page. With isFirstSetup still
        // true, the selection it causes is published immediately.
        viewPager.setCurrentItem(1, false)

    }

    private fun getData() {
        if (isDataObserved) return
        isDataObserved = true
        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed.
        selectedItem.observe(viewLifecycleOwner) {
            lifecycleScope.launch {
                when (it) {
                    0 -> {

                    }
                    1 -> {
                        // The login state is read from the view model each time a value arrives,
                        // not when the observer is registered.
                        Networking.smartwayPublicTransportTickets(this@PublicTransportFragment, viewModel.isLoggedLiveData.value)
                    }
                    2 -> {
                        Networking.smartwayPublicTransportActiveTickets(this@PublicTransportFragment, viewModel.isLoggedLiveData.value)
                    }
                }
            }
        }
    }

    fun showProgressBar() {
        // binding throws if no view exists, so callers may use these methods only between
        // onCreateView and onDestroyView.
        binding.progressLayout.progressLayout.isVisible = true
    }

    fun hideProgressBar() {
        binding.progressLayout.progressLayout.isVisible = false
    }

    fun setItem(item: Int, smoothState: Boolean) {
        viewPager.setCurrentItem(item, smoothState)
    }

    fun refreshData() {
        // postValue delivers on the main thread later, so the reload does not happen inside this
        // call.
        selectedItem.value?.let { selectedItem.postValue(it) }
    }
}
