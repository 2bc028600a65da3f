/*
 * Shows the services screen: a list of service tiles in a RecyclerView, a summary of the user's
 * active tickets and a button that opens the scanner. In onCreate, the ServiceViewModel and
 * TicketViewModel, which are scoped to the host activity, start loading, and two lifecycle-bound
 * collectors push their UI state into views that onViewCreated binds later. A swipe-to-refresh
 * gesture runs the same three loads again. Every adapter routes taps to onItemClick, which
 * dispatches on the action key and replaces the current screen through MainActivity or starts an
 * external activity.
 */
package quavebex.sk.cityapp.centralmountains.module.services.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.ArticlesAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.CarouselBackgroundAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.CarouselBannerTopAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.DashboardV4Adapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.GridAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.GridIconAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.ListAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.MatchesAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.ChildDashboardFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.WebViewFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel.TicketViewModel
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.module.services.viewmodel.ServiceViewModel
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import quavebex.sk.cityapp.centralmountains.util.openStoreListing

/**
 * Implements the click listener of each adapter that DashboardV4Adapter may build. That is why one
 * onItemClick dispatcher and an empty onVideoClick serve every tile type.
 */
class ServicesFragment : Fragment(), DashboardV4Adapter.OnItemClickListener,
    ListAdapter.OnItemClickListener, MatchesAdapter.OnItemClickListener,
    GridIconAdapter.OnItemClickListener, CarouselBackgroundAdapter.OnItemClickListener,
    ArticlesAdapter.OnItemClickListener, CarouselBannerTopAdapter.OnItemClickListener,
    GridAdapter.OnItemClickListener {

    /**
     * Factory for the fragment; it takes no parameters.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            ServicesFragment().apply {
                // Sets an empty argument bundle, so arguments is non-null even though nothing
                // reads a value from it here.
                arguments = Bundle()
            }
    }

    /**
     * Obtained from the activity's ViewModelProvider, so other fragments of the same activity
     * share this instance and its loaded state.
     */
    lateinit var serviceViewModel: ServiceViewModel
    lateinit var ticketViewModel: TicketViewModel
    /**
     * Activity-scoped, so the login state and the selected service set here are still available to
     * the map or wizard screen opened afterwards.
     */
    private val mapViewModel: MapViewModel by activityViewModels()

    /**
     * These three views are assigned only in onViewCreated. The collectors in onCreate touch them
     * only while the fragment is at least STARTED, which comes after the view is created.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var activeDateTextView: TextView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Starts all three loads before any view exists. The results are held in the view models' UI
     * state and are shown once collection begins.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serviceViewModel = ViewModelProvider(requireActivity()).get(ServiceViewModel::class.java)
        ticketViewModel = ViewModelProvider(requireActivity()).get(TicketViewModel::class.java)
        serviceViewModel.getActiveServices()
        serviceViewModel.getServices()

        ticketViewModel.getTickets()

        // Screen width and height in pixels are passed to DashboardV4Adapter for sizing. They stay
        // zero if the fragment has no activity at this point.
        val displayMetrics = DisplayMetrics();

        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        // repeatOnLifecycle cancels collection when the fragment drops below STARTED and restarts
        // it on return, so the latest state is applied again each time.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                serviceViewModel.serviceUiState.collect {
                    // Any non-loading state ends the refresh spinner, whether or not it carries
                    // services.
                    if(!it.isLoading){
                        swipeRefreshLayout.isRefreshing = false
                    }
                    // Each emission with services builds a new adapter from a copy of the list,
                    // which replaces the previous adapter in full. A state with null services
                    // leaves the current adapter in place.
                    if (it.services != null) {
                        recyclerView.adapter =
                            DashboardV4Adapter(
                                this@ServicesFragment,
                                displayMetrics.widthPixels,
                                displayMetrics.heightPixels,
                                ArrayList(it.services!!)
                            )
                    }

                }

            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED)
            {
                ticketViewModel.uiState.collect { data ->
                    when {
                        // The count adds the number of season tickets to the size of each ticket
                        // entry. For example, 2 season tickets plus entries of sizes 1 and 3 give
                        // 6, which takes the else branch.
                        data.tickets.isNotEmpty() || data.seasonTickets.isNotEmpty() -> {
                            var size = data.seasonTickets.size

                            data.tickets.forEach { item ->
                                size += item.size
                            }

                            // Picks a string by count: exactly 1 uses the singular resource, 2 to
                            // 4 use a second plural form, and every other value uses the general
                            // form.
                            when (size) {
                                1 -> {
                                    activeDateTextView.text =
                                        getString(R.string.event_ticket_active_one, size)
                                }

                                2, 3, 4 -> {
                                    activeDateTextView.text =
                                        getString(R.string.event_ticket_active_two, size)
                                }

                                else -> {
                                    activeDateTextView.text =
                                        getString(R.string.event_ticket_active, size)
                                }
                            }
                        }

                        else -> {
                            // Shown when both ticket lists are empty.
                            activeDateTextView.text = "No tickets"
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; views are looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_services, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.toolbarActionImageView?.setImageResource(R.drawable.ic_menu)

        // A vertical LinearLayoutManager is set here. The adapter arrives later from the service
        // state collector.
        recyclerView = view.findViewById(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        activeDateTextView = view.findViewById(R.id.activeDateTextView)!!

        // Must be assigned before the first service state is collected, because the collector
        // writes isRefreshing on it.
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)


        val ticketLayout = view.findViewById<ConstraintLayout>(R.id.ticketLayout)!!

        // Opens the event-ticket main screen under the tag "MainEventTicketFragment". This cast
        // throws if the host is not MainActivity.
        ticketLayout.setOnClickListener {
            (activity as MainActivity).replaceFragment(
                MainFragment.newInstance(), "MainEventTicketFragment",
                null, null, null, null
            )
        }

        val scanButton = view.findViewById<MaterialButton>(R.id.scanButton)!!

        // Opens the same scanner screen as the "Scan" action key in onItemClick.
        scanButton.setOnClickListener {
            (activity as MainActivity)
                .replaceFragment(
                    fragment = ScannerFragment.newInstance(null, "scan"),
                    tag = "scannerFragment",
                )
        }


        // Repeats the loads from onCreate, in a different order. The spinner stops when the
        // service state reports it is no longer loading.
        swipeRefreshLayout.setOnRefreshListener {
            ticketViewModel.getTickets()
            serviceViewModel.getServices()
            serviceViewModel.getActiveServices()
        }
    }

    /**
     * Shows the host toolbar as soon as the fragment attaches, before its view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as MainActivity).mToolbar.visibility = View.VISIBLE
    }

    /**
     * Routes a tile's action by its key. A key that matches no branch does nothing.
     */
    override fun onItemClick(action: Action) {
        when (action.key) {
            "Scan" -> {
                (activity as MainActivity).replaceFragment(
                    fragment = ScannerFragment.newInstance(null, "scan"),
                    tag = "scannerFragment",
                )
            }

            "RedirectToApp" -> {
                // The "SmartWay" value selects one package name; every other value selects the
                // other.
                val packageName = if (action.value == "SmartWay") {
                    "quavebex.sk.smartcity"
                } else {
                    "sk.quavebex.antikgo"
                }

                // Open the store listing when the app is not installed
                try {
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity. The !! then throws a null-pointer exception, and the catch blocks
                    // below turn it into a store-listing fallback, just as they do when no
                    // activity can handle the intent.
                    startActivity(context?.packageManager?.getLaunchIntentForPackage(packageName)!!)

                } catch (e: ActivityNotFoundException) {
                    openStoreListing(packageName)
                } catch (e: KotlinNullPointerException) {
                    openStoreListing(packageName)
                } catch (e: NullPointerException) {
                    openStoreListing(packageName)
                }
            }

            "QuavebexTv" -> {
                (activity as MainActivity).replaceFragment(
                    fragment = quavebex.sk.cityapp.centralmountains.module.tvplayer.fragment.MainFragment.newInstance(),
                    tag = "TvPlayer",
                )
            }

            "Dashboard" -> {
                (activity as? MainActivity)?.replaceFragment(
                    fragment = ChildDashboardFragment.newInstance(action.paramValue!!),
                    tag = "ChildDashboardFragment",
                )
            }

            "WebView" -> {
                (activity as MainActivity).replaceFragment(
                    fragment = WebViewFragment.newInstance(action),
                    tag = "dashboardWebViewFragment",
                )
            }

            "SmartWay" -> {
                // The login state is set to true only when a stored access token exists; this
                // branch never sets it to false.
                val preferences = context?.getSharedPreferences("preferences", 0)
                if (preferences != null) {
                    if (preferences.contains("accessToken")) {
                        mapViewModel.setLoginState(true)
                    }
                }
                // Wraps the dashboard action as a ServiceV2 with empty text fields and null
                // settings and icon, and carries over the action's wizard.
                val service = ServiceV2(
                    quavebex.sk.cityapp.centralmountains.module.services.model.Action(
                        action.key,
                        action.value!!
                    ),
                    null,
                    "",
                    "",
                    "",
                    null,
                    null,
                    action.wizard,
                    )

                // With no wizard, the service goes straight to the map screen. With one, the
                // wizard screen receives the service instead.
                if (action.wizard == null) {
                    mapViewModel.setSelectedServiceItem(service)

                    // The map screen receives a one-element Service list built from the same
                    // wrapped service.
                    val list = arrayListOf<Service>(
                        Service(
                            service.action,
                            service.actionSettings,
                            "",
                            service.icon,
                            service.title,
                        )
                    )

                    (activity as? MainActivity)?.replaceFragment(
                        fragment = MapsFragment.newInstance(list),
                        tag = "mapFragment",
                        enterAnim = R.anim.enter_from_right,
                        exitAnim = R.anim.exit_to_left,
                        popEnterAnim = R.anim.enter_from_left,
                        popExitAnim = R.anim.exit_to_right,
                    )

                } else {
                    (activity as? MainActivity)?.replaceFragment(
                        fragment = quavebex.sk.cityapp.centralmountains.module.wizard.fragment.MainFragment.newInstance(service),
                        tag = "WizardMainFragment",
                        enterAnim = R.anim.enter_from_right,
                        exitAnim = R.anim.exit_to_left,
                        popEnterAnim = R.anim.enter_from_left,
                        popExitAnim = R.anim.exit_to_right,
                    )
                }
            }

            "Youtube" -> {
                // Takes the text after the last slash as the video id. For example, a value ending
                // in "/abc123" gives "abc123", and a value with no slash is used whole.
                val id: String? = action.value?.substringAfterLast("/")

                val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
                val webIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=$id")
                )
                // Tries the YouTube app scheme first and falls back to the watch page in a browser
                // when no activity handles that scheme.
                try {
                    startActivity(appIntent)
                } catch (ex: ActivityNotFoundException) {
                    startActivity(webIntent)
                }
            }
        }
    }

    /**
     * Left empty; this screen does nothing when a video is clicked.
     */
    override fun onVideoClick(position: Int, url: String, player: ExoPlayer?) {
    }
}
