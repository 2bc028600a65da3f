/*
 * Hosts the ticket section. When the stored preferences lack an accessToken it shows a sign-in
 * prompt that opens LoginFragment; otherwise it shows a pager with ticket and season-ticket tabs.
 * ticketsDetail and seasonTicketsDetail build a full-screen detail ViewPager2 and add it to
 * MainActivity's fullscreen layout. closeDetailPage removes it again and is reached from
 * DetailPageFragment's close button through its parent fragment. isDetailOpen tracks whether that
 * detail pager is showing.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.eventticket.adapter.DetailViewPagerAdapter
import quavebex.sk.cityapp.centralmountains.module.eventticket.adapter.SeasonTicketViewPagerAdapter
import quavebex.sk.cityapp.centralmountains.module.eventticket.adapter.ViewPagerAdapter
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MainFragment : Fragment() {
    private lateinit var viewPager: ViewPager2
    private var detailViewPager: ViewPager2? = null
    /**
     * Set true by either detail-opening method and reset by closeDetailPage.
     */
    var isDetailOpen = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ticket_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        val signInLayout = view.findViewById<ConstraintLayout>(R.id.signInLayout)
        val signInButton = signInLayout.findViewById<MaterialButton>(R.id.signInButton)
        val mainLayout = view.findViewById<ConstraintLayout>(R.id.mainLayout)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val textView = view.findViewById<TextView>(R.id.textView)

        // With no context the preferences are null. The check below then fails and the tabbed
        // pager is shown.
        val sharedPreferences = context?.getSharedPreferences("preferences", AppCompatActivity.MODE_PRIVATE)

        // Only the presence of the accessToken key is checked; its value is not examined.
        if (sharedPreferences != null && !sharedPreferences.contains("accessToken")){
            signInLayout.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.ic_login_ticket)
            textView.text = getString(R.string.ticket_not_login)
            mainLayout.visibility = View.GONE
            // Opens LoginFragment with no transition animations.
            signInButton.setOnClickListener{ (activity as? MainActivity)?.replaceFragment(
                LoginFragment.newInstance(),
                "loginFragment",
                null,
                null,
                null,
                null
            ) }
        }
        else{
            // The tab pager is set up only when signed in. In the sign-in branch viewPager has no
            // adapter.
            viewPager.adapter = ViewPagerAdapter(this)

            // Pripojenie TabLayout k ViewPager
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                // Nastavenie názvov záložiek podľa indexu
                when (position) {
                    0 -> tab.text = getString(R.string.event_ticket_tab_ticket)
                    1 -> tab.text = getString(R.string.event_ticket_tab_season_ticket)
                }
            }.attach()
        }


    }

    /**
     * Makes MainActivity's toolbar visible. The unchecked cast requires that activity as host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as MainActivity).mToolbar.visibility = View.VISIBLE
    }

    /**
     * Looks up the page whose tag is "f" plus the current item in this fragment's
     * childFragmentManager. That is the tag ViewPager2's FragmentStateAdapter gives pages when
     * item ids equal positions. Returns null when no such page exists, for example without an
     * adapter.
     */
    fun getCurrentFragment(): Fragment? {
        return childFragmentManager.findFragmentByTag("f" + viewPager.currentItem)
    }

    /**
     * Builds a new match-parent ViewPager2 whose DetailViewPagerAdapter gets the page count and
     * the tapped position, then adds it to MainActivity's fullscreen layout. The adapter is
     * created with this fragment, matching DetailPageFragment's cast of its parent to
     * MainFragment.
     */
    fun ticketsDetail(size: Int, position: Int) {
        isDetailOpen = true
        // Vytvorte detailný ViewPager na celú obrazovku
        detailViewPager = ViewPager2(requireContext()).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            adapter = DetailViewPagerAdapter(this@MainFragment, size, position)
        }

        (activity as? MainActivity)?.addToFullscreenLayout(detailViewPager!!)
    }

    /**
     * Clears the flag and detaches the adapter before MainActivity removes the fullscreen view.
     * The detailViewPager reference itself is kept.
     */
    fun closeDetailPage() {
        isDetailOpen = false
        detailViewPager?.adapter = null
        (activity as? MainActivity)?.removeViewFromFullscreenLayout()
    }

    /**
     * Like ticketsDetail, but with season-ticket pages, starting at the tapped one.
     */
    fun seasonTicketsDetail(size: Int, position: Int) {
        isDetailOpen = true
        detailViewPager = ViewPager2(requireContext()).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            adapter = SeasonTicketViewPagerAdapter(this@MainFragment, size)
            // Jumps straight to the tapped page without a scroll animation. Here the start page is
            // set on the pager, not passed to the adapter.
            setCurrentItem(position, false)
        }

        (activity as? MainActivity)?.addToFullscreenLayout(detailViewPager!!)
    }

    companion object {
        const val TAG = "MainEventTicketFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment MainFragment.
         */
        @JvmStatic
        fun newInstance(): MainFragment {
            return MainFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
