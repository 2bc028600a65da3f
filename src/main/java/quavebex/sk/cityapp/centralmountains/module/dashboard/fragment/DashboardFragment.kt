/*
 * Shows the home dashboard: a list of sections from DashboardViewModel, a banner counting active
 * tickets from TicketViewModel, and an optional floating-button bar, and turns taps on any of them
 * into navigation through MainActivity.replaceFragment. Both view models are collected in
 * onCreate, but collection only starts once the fragment is STARTED, which is after onViewCreated
 * has assigned the lateinit views. Each dashboard emission is copied into dashboardList. setData
 * then moves the floating-buttons item into setFloatingButtonsLayout and every other item into
 * adapterList for DashboardV4Adapter. All adapter clicks, floating buttons and the launch-intent
 * payload end up in onItemClick(Action), which picks a target screen by action.key.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.ArticlesAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.CarouselBackgroundAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.CarouselBannerTopAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.DashboardV4Adapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.GridAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.GridIconAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.IconGridAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.ListAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.MatchesAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.PictureGridAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.PictureHorizontalAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.HomeItemV2
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemFloatingButtons
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemVideoBanner
import quavebex.sk.cityapp.centralmountains.module.dashboard.viewmodel.DashboardViewModel
import quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel.TicketViewModel
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.module.videoplayer.fragment.VideoPlayerFragment
import quavebex.sk.cityapp.centralmountains.module.videoplayer.viewmodel.VideoPlayerViewModel
import quavebex.sk.cityapp.centralmountains.module.wizard.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.MainFragment as EventTicketMainFragment
import quavebex.sk.cityapp.centralmountains.module.tvplayer.fragment.MainFragment as TvPlayerMainFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Date

import kotlin.KotlinNullPointerException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject
import quavebex.sk.cityapp.centralmountains.util.openStoreListing

/**
 * Implements every adapter's click listener so that all sections, whatever adapter renders them,
 * send their taps back to the same onItemClick methods.
 */
class DashboardFragment : Fragment(),
    PictureHorizontalAdapter.OnItemClickListener,
    IconGridAdapter.OnItemClickListener,
    PictureGridAdapter.OnItemClickListener,
    DashboardV4Adapter.OnItemClickListener,
    ListAdapter.OnItemClickListener,
    MatchesAdapter.OnItemClickListener,
    GridIconAdapter.OnItemClickListener,
    CarouselBackgroundAdapter.OnItemClickListener,
    ArticlesAdapter.OnItemClickListener,
    CarouselBannerTopAdapter.OnItemClickListener,
    GridAdapter.OnItemClickListener,
    CoroutineScope by MainScope() {

    private lateinit var recyclerView: RecyclerView
    lateinit var activeDateTextView: TextView
    lateinit var ticketsLayout: ConstraintLayout
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * A null adapter makes the next setData build a new DashboardV4Adapter; pull-to-refresh resets
     * it to null for that reason.
     */
    private var adapter: DashboardV4Adapter? = null

    lateinit var emptyTextView: TextView
    private lateinit var floatingButtonsLayout: ConstraintLayout
    private lateinit var videoPlayerViewModel: VideoPlayerViewModel
    private var isIntentHandled: Boolean = false
    lateinit var ticketViewModel: TicketViewModel
    /**
     * Latest complete list from the view model, still including any ItemFloatingButtons entry.
     */
    private val dashboardList: ArrayList<Item> = arrayListOf()
    /**
     * The same list instance is passed to the adapter and refilled in place, so
     * notifyDataSetChanged in setData shows the new contents without handing the adapter a new
     * list.
     */
    private val adapterList: ArrayList<Item> = arrayListOf()
    /**
     * Scoped to the activity, so the state, the last-update time and the intent flag outlive this
     * fragment's view and instance.
     */
    private val dashboardViewModel: DashboardViewModel by activityViewModels()

    private val mapViewModel: MapViewModel by activityViewModels()

    companion object {
        const val TAG = "Dashboard"
        @JvmStatic
        fun newInstance() = DashboardFragment().apply {
            // No arguments are stored; the empty bundle only makes arguments non-null.
            arguments = Bundle().apply { }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {}
        // Both view models come from the activity's ViewModelProvider, so they are the same
        // instances any other activity-scoped caller gets.
        ticketViewModel = ViewModelProvider(requireActivity()).get(TicketViewModel::class.java)
        videoPlayerViewModel = ViewModelProvider(requireActivity()).get(VideoPlayerViewModel::class.java)

        lifecycleScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and restarts on the
            // next start, so the banner is refreshed from the current state each time the screen
            // returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ticketViewModel.uiState.collect { state ->
                    if (state.tickets.isNotEmpty() || state.seasonTickets.isNotEmpty()) {
                        ticketsLayout.visibility = View.VISIBLE
                        // Each entry in tickets contributes its own size, while each season ticket
                        // counts as one. For example, 2 season tickets plus ticket groups of sizes
                        // 1 and 2 give 5, which selects the last string branch.
                        val size =
                            state.seasonTickets.size + state.tickets.sumOf { it.size }
                        // The string is chosen by count range: exactly 1, then 2 to 4, then
                        // everything else, including 0.
                        when (size) {
                            1 ->
                                activeDateTextView.text =
                                    getString(R.string.event_ticket_active_one, size)
                            2, 3, 4 ->
                                activeDateTextView.text =
                                    getString(R.string.event_ticket_active_two, size)
                            else ->
                                activeDateTextView.text =
                                    getString(R.string.event_ticket_active, size)
                        }

                        // The listener is set again on every non-empty emission; each new one
                        // replaces the previous one.
                        ticketsLayout.setOnClickListener {
                            (activity as MainActivity).replaceFragment(
                                EventTicketMainFragment.newInstance(),
                                "MainEventTicketFragment"
                            )
                        }

                    } else {
                        ticketsLayout.visibility = View.GONE
                    }
                }
            }
        }
        lifecycleScope.launch{
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                dashboardViewModel.dashboardUiState.collect { state ->
                    if(state.isLoading){
                        // During a pull-to-refresh the swipe spinner already shows progress, so
                        // the activity's progress layout is only shown for loads that start some
                        // other way.
                        if(!swipeRefreshLayout.isRefreshing) (activity as? MainActivity)?.setProgressLayout(true, null)
                    }else{
                        (activity as? MainActivity)?.setProgressLayout(false, null)
                        // Ends the swipe spinner started by the refresh listener; loading ends
                        // here whether the request succeeded or failed.
                        swipeRefreshLayout.isRefreshing = false
                        val errorMessage = state.errorMessage
                        // The dialog needs both an error and a message; an error without a message
                        // only stops the spinners.
                        if(state.error != null && errorMessage != null){
                            showDialog(errorMessage)
                        }
                        // An empty result only shows the empty text; dashboardList and the adapter
                        // keep the items they held before.
                        if(state.dashboardList.isEmpty()){
                            emptyTextView.isVisible = true
                        }else{
                            emptyTextView.isVisible = false
                            dashboardList.clear()
                            dashboardList.addAll(state.dashboardList)
                            setData()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.toolbarTitleTextView?.text = ""
        (activity as? MainActivity)?.toolbarActionImageView?.setImageResource(R.drawable.ic_menu)

        recyclerView = view.findViewById(R.id.recyclerView)
        val menuImageView = view.findViewById<ImageView>(R.id.menuImageView)
        val iconImageView = view.findViewById<ImageView>(R.id.iconImageView)
        iconImageView.rotation = 90f
        activeDateTextView = view.findViewById(R.id.activeDateTextView)
        ticketsLayout = view.findViewById(R.id.ticketsLayout)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        floatingButtonsLayout = view.findViewById(R.id.floatingButtonsLayout)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Same "preferences" file that onItemClick reads for the SmartWay login state; a stored
        // "accessToken" key marks a logged-in user.
        val sharePreferences =
            requireContext().getSharedPreferences(
                "preferences",
                Context.MODE_PRIVATE
            )

        menuImageView.setOnClickListener {
            val menu: PopupMenu = PopupMenu(requireContext(), it)
            // Menu choices go to the activity's onOptionsItemSelected, so the popup uses the same
            // handling as the activity's own menu.
            menu.setOnMenuItemClickListener { (activity as MainActivity).onOptionsItemSelected(it) }
            val inflater: MenuInflater = menu.menuInflater
            inflater.inflate(R.menu.main_menu, menu.menu)
            // Item 1 of main_menu is the login entry. Its title switches to logout while an access
            // token is stored.
            if (sharePreferences.contains("accessToken")) {
                menu.menu.getItem(1).setTitle(R.string.action_bar_menu_logout_dashboard)
            } else {
                menu.menu.getItem(1).setTitle(R.string.action_bar_menu_login_dashboard)
            }
            menu.show()
        }

        swipeRefreshLayout.setOnRefreshListener {
            // Dropping the adapter makes the result of this refresh build a new adapter, with
            // screen metrics measured again, instead of notifying the old one.
            adapter = null
            dashboardViewModel.getDashboard()
            ticketViewModel.getTickets()
        }

        val fakeFab = view.findViewById<FloatingActionButton>(R.id.fakeFAB)
        // Opens the scanner with the same arguments and tag as the "Scan" action in onItemClick.
        fakeFab.setOnClickListener {
            (activity as MainActivity).replaceFragment(
                ScannerFragment.newInstance(
                    null, "scan"
                ), "scannerFragment"
            )
        }

        // Handles the notification action from the launch intent only once
        if (dashboardViewModel.intentActionShowed.value == false) {
            // The check compares with false exactly, so a null flag value also skips the
            // launch-intent handling.
            dashboardViewModel.intentActionShow()
            (activity as? MainActivity)?.intent?.extras?.getString("data")?.let{
                handleNotificationIntent(it)
            }
        }
    }



    override fun onResume() {
        super.onResume()
        (activity as MainActivity).mToolbar.visibility = View.VISIBLE
        val currentTimeStamp = Date().time
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours. A missing last-update time
        // counts as 0, so the difference is the whole current timestamp and a fetch always runs.
        if(currentTimeStamp - (dashboardViewModel.lastDashboardUpdate.value?:0L) > 4 * 60 * 60 * 1000) {
            dashboardViewModel.getDashboard()
        }
        // Tickets are fetched again on every resume, unlike the dashboard, which is only fetched
        // again after four hours.
        ticketViewModel.getTickets()
    }

    override fun onPause() {
        super.onPause()
        // Each video banner's ExoPlayer is released when the fragment pauses. Setting the field to
        // null makes a later pause skip items whose player was already released.
        for (item in adapterList) {
            if (item is ItemVideoBanner) {
                item.player?.release()
                item.player = null
            }
        }
    }

    /**
     * Both branches split dashboardList the same way. If several ItemFloatingButtons are present,
     * only the last one is kept, because the loop overwrites the variable. For example, [Banner,
     * FloatingButtons, Grid] gives adapterList [Banner, Grid] and shows the floating bar.
     */
    private fun setData() {
        val adapterConstructor = {
            adapterList.clear()
            var floatingButtonsItem: ItemFloatingButtons? = null
            for (item in dashboardList) {
                if(item is ItemFloatingButtons){
                    floatingButtonsItem = item
                }else {
                    adapterList.add(item)
                }
            }
            setFloatingButtonsLayout(floatingButtonsItem)
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            DashboardV4Adapter(this, displayMetrics.widthPixels, displayMetrics.heightPixels, adapterList)
        }
        if(adapter == null){
            adapter = adapterConstructor()
            recyclerView.adapter = adapter
        }else{
            adapterList.clear()
            var floatingButtonsItem: ItemFloatingButtons? = null
            for (item in dashboardList) {
                if(item is ItemFloatingButtons){
                    floatingButtonsItem = item
                }else {
                    adapterList.add(item)
                }
            }
            setFloatingButtonsLayout(floatingButtonsItem)
            // Keeps the existing adapter and its list instance, so only a full rebind is needed
            // after adapterList was refilled above.
            adapter?.notifyDataSetChanged()
        }
        // When the fragment instance outlives its view, onViewCreated assigns a new RecyclerView
        // while adapter still holds the old adapter. This attaches it to the new view.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
        }
    }

    private fun setFloatingButtonsLayout(floatingButtons: ItemFloatingButtons?){
        // Without a floating-buttons item the whole bar is hidden.
        if(floatingButtons == null){
            floatingButtonsLayout.isVisible =  false
        }else{
            floatingButtonsLayout.isVisible =  true
            val topButton = floatingButtonsLayout.findViewById<MaterialButton>(R.id.topButton)
            val bottomButton = floatingButtonsLayout.findViewById<MaterialButton>(R.id.bottomButton)
            val bottomButtonLayoutParams = bottomButton.layoutParams as ConstraintLayout.LayoutParams
            // Both margins are read from dimension resources as pixel sizes, so they follow the
            // screen density.
            val topBottomMargin = resources.getDimensionPixelSize(R.dimen.dashboard_floating_buttons_margin_top_bottom)
            val startEndMargin = resources.getDimensionPixelSize(R.dimen.dashboard_floating_buttons_margin_start_end)

            // Exactly two buttons use the top and bottom buttons with a middle gap. Any other
            // count shows only the first button, on the bottom, so the item must have at least one
            // button.
            if(floatingButtons.buttons.size == 2){
                topButton.isVisible = true
                bottomButtonLayoutParams.setMargins(
                    startEndMargin,
                    resources.getDimensionPixelSize(R.dimen.dashboard_floating_buttons_margin_middle),
                    startEndMargin,
                    topBottomMargin
                )
                for(index in floatingButtons.buttons.indices){
                    val button = floatingButtons.buttons[index]
                    // Index 0 fills the top button and index 1 the bottom one. Colour strings must
                    // be in a format Color.parseColor accepts, such as "#RRGGBB".
                    if(index == 0){
                        topButton.text = button.name
                        topButton.setTextColor(Color.parseColor(button.textColor))
                        topButton.setBackgroundColor(Color.parseColor(button.backgroundColor))
                        topButton.setOnClickListener {
                            // Buttons without an action get a listener that does nothing.
                            button.action?.let { action -> onItemClick(action) }
                        }
                    }else{
                        bottomButton.text = button.name
                        bottomButton.setTextColor(Color.parseColor(button.textColor))
                        bottomButton.setBackgroundColor(Color.parseColor(button.backgroundColor))
                        bottomButton.setOnClickListener {
                            button.action?.let { action -> onItemClick(action) }
                        }
                    }
                }
            }else{
                topButton.isVisible = false
                // With only the bottom button visible, it gets the outer top and bottom margin
                // instead of the middle one.
                bottomButtonLayoutParams.setMargins(startEndMargin, topBottomMargin, startEndMargin, topBottomMargin)
                val button = floatingButtons.buttons[0]
                bottomButton.text = button.name
                bottomButton.setTextColor(Color.parseColor(button.textColor))
                bottomButton.setBackgroundColor(Color.parseColor(button.backgroundColor))
                bottomButton.setOnClickListener {
                    button.action?.let { action -> onItemClick(action) }
                }
            }
            // Assigning the params back applies the margins changed above.
            bottomButton.layoutParams = bottomButtonLayoutParams
            // Without a colour in the item, the bar keeps whatever background it already had.
            floatingButtons.backgroundColor?.let { floatingButtonsLayout.setBackgroundColor(Color.parseColor(it)) }
        }
    }


    /**
     * Central dispatcher for adapter taps, floating buttons and launch intents; a key with no
     * matching branch does nothing.
     */
    override fun onItemClick(action: Action) {
        when (action.key) {
            "SmartWay" -> {
                val sharedPreferences = context?.getSharedPreferences(
                    "preferences",
                    Context.MODE_PRIVATE
                )
                // This only ever sets the map login state to true; a missing token leaves the
                // current value as it is.
                sharedPreferences?.let {
                    if (it.contains("accessToken"))
                        mapViewModel.setLoginState(true)
                }
                // Builds a ServiceV2 from the tapped action: a null key becomes an empty string,
                // while value must be non-null because of the !!. Only the action and the wizard
                // carry real data.
                val service = ServiceV2(
                    quavebex.sk.cityapp.centralmountains.module.services.model.Action(action.key ?: "", action.value!!),
                    null,
                    "",
                    "",
                    "",
                    null,
                    null,
                    action.wizard
                )
                // Without a wizard the map opens directly, with a one-item stop list converted to
                // the older Service type; with a wizard, the wizard screen gets the ServiceV2
                // instead.
                if (action.wizard == null) {
                    mapViewModel.setSelectedServiceItem(service)
                    val s = Service(service.action, service.actionSettings, "", service.icon, service.title)
                    val stopList = ArrayList<Service>()
                    stopList.add(s)
                    (activity as? MainActivity)?.replaceFragment(
                        MapsFragment.newInstance(stopList),
                        "mapFragment",
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                } else {
                    (activity as? MainActivity)?.replaceFragment(
                        MainFragment.newInstance(service),
                        "WizardMainFragment",
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                }

            }
            "Youtube" -> {
                //YT Intent
                var id = action.value?.substringAfterLast("/")
                // The id is everything after the last "/"; for example ".../watch/abc123" gives
                // "abc123". A value without "/" is used whole.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
                val webIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=$id")
                )
                // The vnd.youtube scheme is tried first, and the web URL is only used when no
                // activity handles it.
                try {
                    startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    startActivity(webIntent)
                }

            }
            "RedirectToApp" -> {
                var packageName = "sk.quavebex.antikgo"
                // The value "SmartWay" switches the target package; any other value keeps the
                // default one.
                if (action.value == "SmartWay") packageName = "quavebex.sk.smartcity"
                try {
                    // getLaunchIntentForPackage gives null when the package has no launch intent,
                    // and !! then throws. Depending on the Kotlin version this is a
                    // KotlinNullPointerException or a NullPointerException, so both fall back to
                    // the store listing below.
                    startActivity(context?.packageManager?.getLaunchIntentForPackage(packageName)!!)
                } catch (e: ActivityNotFoundException) {
                    openStoreListing(packageName)
                } catch (e: KotlinNullPointerException) {
                    openStoreListing(packageName)
                } catch (e: NullPointerException) {
                    openStoreListing(packageName)
                }
            }
            "Dashboard" -> {
                (activity as? MainActivity)?.replaceFragment(
                    ChildDashboardFragment.newInstance(action.paramValue!!),
                    "ChildDashboardFragment"
                )
            }
            "Scan" -> {
                (activity as MainActivity).replaceFragment(
                    ScannerFragment.newInstance(
                        null, "scan"
                    ), "scannerFragment"
                )
            }
            "WebView" -> {
                (activity as MainActivity).replaceFragment(
                    WebViewFragment.newInstance(action),
                    "dashboardWebViewFragment"
                )
            }
            "QuavebexTv" -> {
                (activity as MainActivity).replaceFragment(
                    TvPlayerMainFragment.newInstance(),
                    "TvPlayer"
                )
            }
        }
    }

    /**
     * HomeItemV2 taps are accepted from the adapters but have no effect.
     */
    override fun onItemClick(item: HomeItemV2) {}

    override fun onVideoClick(position: Int, url: String, player: ExoPlayer?) {
        // URL, list position and the current playback position (null without a player) go into the
        // activity-scoped view model, because VideoPlayerFragment is created without arguments.
        videoPlayerViewModel.setVideoUrl(url)
        videoPlayerViewModel.setItemPosition(position)
        videoPlayerViewModel.setVideoPosition(player?.contentPosition)
        (activity as MainActivity).replaceFragment(
            VideoPlayerFragment.newInstance(),
            "VideoPlayerFragment"
        )
    }

    override fun onAttach(context: Context) {
        // Shows the toolbar as soon as the fragment attaches, which requires the host to be
        // MainActivity.
        super.onAttach(context)
        (activity as MainActivity).mToolbar.visibility = View.VISIBLE
    }

    internal fun showDialog(message: String) {
        val title = getString(R.string.dialog_title_dashboard_failed_dashboard)
        val dialog = SimpleMessageDialogFragment.newInstance(title, message)
        // Uses childFragmentManager, so the dialog belongs to this fragment rather than to the
        // activity.
        dialog.show(childFragmentManager, "SimpleMessageFragment")
    }

    private fun handleNotificationIntent(actionBundle: String) {
        try {
            val jsonObject = JSONObject(actionBundle)
            // The payload must be a JSON object with an "action" object, for example
            // {"action":{...}}. If it is missing, optJSONObject yields null, and if createFromJson
            // also yields null, nothing happens.
            val action = Action.createFromJson(jsonObject.optJSONObject("action"))
            action?.let {
                // A parsed action runs through the same dispatcher as a tap, so a launch intent
                // can open any screen that onItemClick supports. Malformed JSON is caught below
                // and ignored without a message.
                onItemClick(it)
            }
        } catch (e: JSONException) {
        }
    }
}
