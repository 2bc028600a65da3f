/*
 * Shows one nested dashboard screen picked by a key string, taking its item list from a per-key
 * cache in the activity-scoped DashboardViewModel or fetching it from the server. onResume chooses
 * between the cached LiveData and a background getDashboard call, which parses the JSON, stores
 * the result in the view model and passes it to setData on the main thread. setData separates any
 * floating-buttons item, gives the remaining items to a DashboardV4Adapter and shows an empty text
 * when nothing is left. Clicks from the adapters arrive in onItemClick, which routes each action
 * key to another fragment, an external app or a store page. A single bottom button can start a
 * service order, and the rental status observed from the view model then restyles that button.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.ArticlesAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.CarouselBackgroundAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.CarouselBannerTopAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.DashboardV4Adapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.GridAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.GridIconAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.ListAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.adapter.MatchesAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemFloatingButtons
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ItemVideoBanner
import quavebex.sk.cityapp.centralmountains.module.dashboard.viewmodel.DashboardViewModel
import quavebex.sk.cityapp.centralmountains.module.tvplayer.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.videoplayer.fragment.VideoPlayerFragment
import quavebex.sk.cityapp.centralmountains.module.videoplayer.viewmodel.VideoPlayerViewModel
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.button.MaterialButton
import kotlin.KotlinNullPointerException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import quavebex.sk.cityapp.centralmountains.util.openStoreListing

private const val ARG_KEY = "key"


/**
 * Implements every adapter's click listener so each adapter can report back here. Delegates
 * CoroutineScope to MainScope, so launch runs on the main dispatcher unless another dispatcher is
 * given; onDestroy cancels this scope.
 */
class ChildDashboardFragment : Fragment(), DashboardV4Adapter.OnItemClickListener, ListAdapter.OnItemClickListener,
    MatchesAdapter.OnItemClickListener, GridIconAdapter.OnItemClickListener,
    CarouselBackgroundAdapter.OnItemClickListener, ArticlesAdapter.OnItemClickListener,
    CarouselBannerTopAdapter.OnItemClickListener, GridAdapter.OnItemClickListener, CoroutineScope by MainScope() {
    private lateinit var recyclerView: RecyclerView
    lateinit var emptyTextView: TextView
    lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var videoPlayerViewModel: VideoPlayerViewModel
    private lateinit var floatingButtonsLayout: ConstraintLayout
    private lateinit var bottomButton: MaterialButton
    /**
     * Items handed to the current adapter, without the floating-buttons item. It is kept as a
     * field so onPause can reach the ExoPlayer held by each ItemVideoBanner.
     */
    private val adapterList = mutableListOf<Item>()
    /**
     * Dashboard identifier. It is both the cache key in childDashboards and the last path segment
     * of the request URL in getDashboard.
     */
    var key: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the argument that newInstance stores under the same "key" name.
        key = arguments?.getString("key")

        // Both view models are scoped to the activity, so the dashboard cache and the video state
        // outlive this fragment and are shared with the fragments it opens.
        dashboardViewModel = ViewModelProvider(requireActivity())[DashboardViewModel::class.java]

        videoPlayerViewModel = ViewModelProvider(requireActivity())[VideoPlayerViewModel::class.java]

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_child_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        floatingButtonsLayout = view.findViewById(R.id.floatingButtonsLayout)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // A non-null order key is passed to startServiceRental. The value stays set until the
        // rental observer below calls resetServiceOrder on a final status.
        dashboardViewModel.serviceOrder.observe(viewLifecycleOwner) { key ->
            if (key != null) {
                dashboardViewModel.startServiceRental(key)
            }
        }

        // Only the "in_rent" and "expired" statuses change the button. Any other status leaves it
        // disabled and showing the progress started in the click handler.
        dashboardViewModel.serviceRental.observe(viewLifecycleOwner) { rental ->
            if (rental != null) {
                val inRent = rental.status == "in_rent"
                if (inRent) {
                    bottomButton.icon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_check
                    )
                    bottomButton.iconTint = ColorStateList.valueOf(Color.parseColor("#34C759"))
                    // hideProgress removes the progress indicator that showProgress set and puts
                    // this string resource on the button as its text.
                    bottomButton.hideProgress(R.string.floating_button_end)
                    bottomButton.strokeColor = ColorStateList.valueOf(Color.parseColor("#34C759"))
                    bottomButton.strokeWidth = 2
                    bottomButton.setTextColor(
                        Color.parseColor("#34C759")
                    )
                    bottomButton.setBackgroundColor(
                        Color.parseColor("#FFFFFF")
                    )
                    // Clearing both the rental and the order stops onResume and the serviceOrder
                    // observer from starting rental again for an order that is already finished.
                    // This branch does not re-enable the button, so it stays disabled.
                    dashboardViewModel.stopServiceRental()
                    dashboardViewModel.resetServiceOrder()
                }
                if (rental.status == "expired") {
                    dashboardViewModel.stopServiceRental()
                    dashboardViewModel.resetServiceOrder()
                    bottomButton.icon = ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_refresh
                    )
                    bottomButton.iconTint = ColorStateList.valueOf(Color.parseColor("#FFFFFF"))
                    // Unlike the in_rent branch, this one re-enables the button below, so the user
                    // can tap it again and send a new order.
                    bottomButton.hideProgress(R.string.floating_button_repeat)
                    bottomButton.setTextColor(
                        Color.parseColor("#FFFFFF")
                    )
                    bottomButton.setBackgroundColor(
                        Color.parseColor("#FF9500")
                    )
                    bottomButton.isEnabled = true
                }
            }
        }

        // After the dialog is shown, the error is reset. Without the reset, LiveData would deliver
        // the same value again to the next observer, and the dialog would reappear after the view
        // is recreated.
        dashboardViewModel.serviceOrderError.observe(viewLifecycleOwner) { key ->
            if (key != null) {
                SimpleMessageDialogFragment.newInstance(
                    getString(R.string.dashboard_service_error_title),
                    getString(R.string.dashboard_service_error_message)
                ).show(childFragmentManager, "SimpleMessageFragment")
                dashboardViewModel.resetServiceOrderError()
            }
        }
        dashboardViewModel.serviceRentalError.observe(viewLifecycleOwner) { key ->
            if (key != null) {
                SimpleMessageDialogFragment.newInstance(
                    getString(R.string.dashboard_service_error_title),
                    getString(R.string.dashboard_service_error_message)
                ).show(childFragmentManager, "SimpleMessageFragment")
                dashboardViewModel.resetServiceRentalError()
                // A rental error also stops rental tracking, while an order error only clears the
                // error.
                dashboardViewModel.stopServiceRental()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the rental tracking that onPause stopped, but only while an order is still
        // pending.
        dashboardViewModel.serviceOrder.value?.let { dashboardViewModel.startServiceRental(it) }
        // Use the cached dashboard when there is one, otherwise load it from the server
        if (dashboardViewModel.childDashboards.containsKey(key)) {
            // Old observers are removed before observing again. Otherwise each onResume would add
            // another observer to the same LiveData, and each one would call setData.
            dashboardViewModel.childDashboards[key]?.removeObservers(viewLifecycleOwner)
            dashboardViewModel.childDashboards[key]?.observe(viewLifecycleOwner) { dashboardList ->
                if (dashboardList == null) {
                    // Runs the network work off the main thread. getDashboard switches back to
                    // Main itself before it touches any view.
                    launch(Dispatchers.IO) {
                        getDashboard(requireContext())
                    }
                } else {
                    setData(dashboardList)
                }
            }
        } else {
            launch(Dispatchers.IO) {
                getDashboard(requireContext())
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops rental tracking and releases every video banner player. Each player
        // reference is set to null, so the item keeps no player that has been released.
        dashboardViewModel.stopServiceRental()
        for (item in adapterList) {
            if (item is ItemVideoBanner) {
                item.player?.release()
                item.player = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the coroutines started through launch in onResume, together with the scope
        // itself.
        cancel()
    }

    override fun onDetach() {
        super.onDetach()
        dashboardViewModel.stopServiceRental()
    }

    /**
     * Dispatches on action.key, and keys that are not listed are ignored. "Dashboard" opens
     * another ChildDashboardFragment keyed by action.value, so dashboards can nest, and that value
     * must not be null.
     */
    override fun onItemClick(action: Action) {
        when (action.key) {
            "CloseDashboard" -> {
                activity?.supportFragmentManager?.popBackStack()
            }
            "WebView" -> {
                (activity as MainActivity).replaceFragment(
                    WebViewFragment.newInstance(action),
                    "dashboardWebViewFragment"
                )
            }
            "Dashboard" -> {
                (activity as? MainActivity)?.replaceFragment(
                    newInstance(action.value!!),
                    ChildDashboardFragment.TAG
                )
            }
            "Youtube" -> {
                // Takes the text after the last slash as the video id, for example "videos/abc123"
                // gives "abc123". A value with no slash is used whole.
                val id = action.value?.substringAfterLast("/")
                val intentApp = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$id"))
                val intentBrowser = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=$id")
                )
                // First tries the YouTube app's own URI scheme. If no activity handles it, the
                // browser watch URL is opened instead.
                try {
                    startActivity(intentApp)
                } catch (_: ActivityNotFoundException) {
                    startActivity(intentBrowser)
                }
            }
            "QuavebexTv" -> {
                (activity as MainActivity).replaceFragment(
                    MainFragment.newInstance(),
                    "TvPlayer"
                )
            }
            "RedirectToApp" -> {
                // Any value other than "SmartWay" selects the second package.
                val packageString = if (action.value == "SmartWay") "quavebex.sk.smartcity" else "sk.quavebex.antikgo"
                // Falls back to the store page when the app is not installed
                try {
                    // getLaunchIntentForPackage returns null when the package has no launch
                    // intent, for example when it is not installed. The !! then throws, and the
                    // null-pointer catches below open the store listing, as they also do when the
                    // context is missing.
                    startActivity(
                        context?.packageManager?.getLaunchIntentForPackage(packageString)!!
                    )
                } catch (_: ActivityNotFoundException) {
                    openStoreListing(packageString)
                } catch (_: KotlinNullPointerException) {
                    openStoreListing(packageString)
                } catch (_: NullPointerException) {
                    openStoreListing(packageString)
                }
            }
        }
    }

    /**
     * Stores the URL, the adapter position and the current playback position in the shared view
     * model before opening VideoPlayerFragment. The playback position is null when no player
     * exists yet.
     */
    override fun onVideoClick(position: Int, url: String, player: ExoPlayer?) {
        videoPlayerViewModel.setVideoUrl(url)
        videoPlayerViewModel.setItemPosition(position)
        videoPlayerViewModel.setVideoPosition(player?.contentPosition)
        (activity as MainActivity).replaceFragment(
            VideoPlayerFragment.newInstance(),
            "VideoPlayerFragment"
        )
    }

    /**
     * Rebuilds adapterList from scratch and creates a new adapter on each call. If the list holds
     * several ItemFloatingButtons, the last one is used and the others are dropped.
     */
    fun setData(dashboardList: List<Item>) {
        adapterList.clear()
        var data: ItemFloatingButtons? = null
        dashboardList.forEach { item ->
            if (item is ItemFloatingButtons) {
                data = item
            } else {
                adapterList.add(item)
            }
        }
        setFloatingButtonsLayout(data)

        val displayMetrics = DisplayMetrics()
        // Screen width and height in pixels are passed to the adapter. If the fragment has no
        // activity, the metrics stay at their default zeros.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        adapterList.let { list ->
            val adapter =
                DashboardV4Adapter(this, displayMetrics.widthPixels, displayMetrics.heightPixels, list)
            recyclerView.adapter = adapter
        }
        if (adapterList.isEmpty()) {
            emptyTextView.visibility = View.VISIBLE
        } else {
            emptyTextView.visibility = View.GONE
        }
    }

    /**
     * With exactly two buttons, both are shown, and each one routes its action through
     * onItemClick. With any other count, only the first button is shown, as the bottom button, and
     * its click reacts only to a "ServiceOrder/Request" action.
     */
    private fun setFloatingButtonsLayout(data: ItemFloatingButtons?) {
        if (data == null) {
            floatingButtonsLayout.visibility = View.GONE
        } else {
            floatingButtonsLayout.visibility = View.VISIBLE
            val topButton =
                floatingButtonsLayout.findViewById<MaterialButton>(R.id.topButton)
            bottomButton =
                floatingButtonsLayout.findViewById<MaterialButton>(R.id.bottomButton)
            // Binds the bottom button to this fragment's lifecycle so the showProgress and
            // hideProgress calls on it work.
            bindProgressButton(bottomButton)

            val layoutParams = bottomButton.layoutParams as ConstraintLayout.LayoutParams
            val bottom =
                resources.getDimensionPixelSize(R.dimen.dashboard_floating_buttons_margin_top_bottom)
            val horizontal =
                resources.getDimensionPixelSize(R.dimen.dashboard_floating_buttons_margin_start_end)
            // In the two-button case, the bottom button's top margin uses the middle dimension,
            // which spaces it from topButton. In the one-button case, the top margin equals the
            // bottom margin.
            if (data.buttons.size == 2) {
                val top =
                    resources.getDimensionPixelSize(R.dimen.dashboard_floating_buttons_margin_middle)
                topButton.visibility = View.VISIBLE
                layoutParams.setMargins(horizontal, top, horizontal, bottom)
                data.buttons.forEachIndexed { index, button ->
                    if (index == 0) {
                        topButton.text = button.name
                        topButton.setTextColor(
                            Color.parseColor(button.textColor)
                        )
                        topButton.setBackgroundColor(
                            Color.parseColor(button.backgroundColor)
                        )
                        topButton.setOnClickListener {
                            button.action?.let { it1 -> onItemClick(it1) }
                        }
                    } else {
                        bottomButton.text = button.name
                        bottomButton.setTextColor(
                            Color.parseColor(button.textColor)
                        )
                        bottomButton.setBackgroundColor(
                            Color.parseColor(button.backgroundColor)
                        )
                        bottomButton.setOnClickListener {
                            button.action?.let { it1 -> onItemClick(it1) }
                        }
                    }
                }
            } else {
                topButton.visibility = View.GONE
                layoutParams.setMargins(horizontal, bottom, horizontal, bottom)
                val button = data.buttons[0]
                bottomButton.text = button.name
                bottomButton.setTextColor(
                    Color.parseColor(button.textColor)
                )
                bottomButton.setBackgroundColor(
                    Color.parseColor(button.backgroundColor)
                )
                bottomButton.setOnClickListener {
                    // A tap disables the button, greys it out and shows the loading text with a
                    // progress indicator. The serviceOrder, serviceRental and error observers in
                    // onViewCreated later restore or restyle the button.
                    if (button.action?.key == "ServiceOrder/Request") {
                        bottomButton.isEnabled = false
                        bottomButton.setTextColor(Color.parseColor("#A0A0A0"))
                        bottomButton.setBackgroundColor(Color.parseColor("#F2F2F7"))
                        bottomButton.showProgress {
                            buttonTextRes = R.string.floating_button_loading
                            progressColor = Color.parseColor("#A0A0A0")
                            gravity = 0
                        }
                        dashboardViewModel.serviceOrder(button.action)
                    }
                }
            }
            // The margins take effect only when the modified params are assigned back to the
            // button.
            bottomButton.layoutParams = layoutParams

            // The layout's background changes only when the data gives a colour. Otherwise it
            // keeps the colour set in the XML.
            if (!data.backgroundColor.isNullOrEmpty()) {
                floatingButtonsLayout.setBackgroundColor(
                    Color.parseColor(data.backgroundColor)
                )
            }
        }
    }

    /**
     * Reads the base URL from the "serverUrl" preference, falling back to the default when it is
     * not set. A 200 response with a "data" array becomes a list of items, and entries for which
     * createFromJson returns null are skipped.
     */
    suspend fun getDashboard(context: Context) {
        val mSharedPreferences =
            context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val baseUrl = mSharedPreferences?.getString("serverUrl", "https://dashboard-server.example")
        val url =
            "$baseUrl/api/dashboard/home/${key}"
        val response = RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_POSIBLE_USE, "GET", null)
        var dashboardList: MutableList<Item>? = null
        response.body?.let { body ->
            if (response.responseCode == 200) {
                try {
                    // If the body has no "data" array, the exception is thrown before the list is
                    // created, so dashboardList stays null. An error partway through the loop
                    // leaves only the items parsed so far.
                    val data = JSONObject(body).getJSONArray("data")
                    dashboardList = mutableListOf()
                    for (i in 0 until data.length()) {
                        val item = Item.CREATOR.createFromJson(data.getJSONObject(i))
                        item?.let { dashboardList?.add(it) }
                    }
                } catch (_: JSONException) {
                }
            }
        }
        // The result is cached even when it is null, so the next onResume sees the null and
        // fetches again.
        withContext(Dispatchers.Main) {
            dashboardViewModel.setChildDashboard(
                key!!,
                dashboardList
            )
            when (response.responseCode) {
                200 -> {
                    // If a 200 response could not be parsed, the list is null and the failure
                    // dialog is shown instead.
                    dashboardList?.let { setData(it) } ?: showDialog()
                }
                // A 204 response only shows the empty text and leaves any existing adapter in
                // place.
                204 -> {
                    emptyTextView.visibility = View.VISIBLE
                }
                else -> {
                    showDialog()
                }
            }
        }
    }

    fun showDialog() {
        val simpleMessageFragment = SimpleMessageDialogFragment.newInstance(
            getString(R.string.dialog_title_dashboard_failed_dashboard),
            getString(R.string.dialog_message_dashboard_failed_dashboard)
        )
        // Shown in the child fragment manager, with the same tag that the service error dialogs
        // use.
        simpleMessageFragment.show(childFragmentManager, "SimpleMessageFragment")
    }

    companion object {
        const val TAG = "ChildDashboardFragment"

        /**
         * Stores the key under "key", the name that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(key: String) =
            ChildDashboardFragment().apply {
                arguments = Bundle().apply {
                    putString("key", key)
                }
            }
    }
}
