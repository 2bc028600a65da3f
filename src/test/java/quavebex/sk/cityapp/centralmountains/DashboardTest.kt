/*
 * Tests the home dashboard and what its items open: the feed and its refresh, child dashboards,
 * item actions, the power bank rental and its polling, the services wizard, the video banner and
 * the TV channels. start launches the app signed out and waits until home lists seedRows rows.
 * Each test then changes AppHost.backend's dashboards, stations or orders and drives the screens
 * with taps, pulls and back presses. The main looper's clock moves only when a test advances it
 * with idleFor, since the rental polls once a second on that clock. Where the loading button's
 * frames would advance it too, ShadowChoreographer is paused. AppHost.close runs after each test.
 */
package quavebex.sk.cityapp.centralmountains

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import quavebex.sk.cityapp.centralmountains.module.videoplayer.fragment.VideoPlayerFragment
import quavebex.sk.cityapp.centralmountains.module.videoplayer.viewmodel.VideoPlayerViewModel
import com.google.android.material.button.MaterialButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.ChildDashboardFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.DashboardFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.WebViewFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.viewmodel.DashboardViewModel
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.wizard.fragment.MainFragment as WizardFragment
import quavebex.sk.cityapp.centralmountains.module.tvplayer.fragment.MainFragment as TvFragment
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @After
    fun closeTheApp() = AppHost.close()

    /**
     * Set by start. signIn replaces activity and home, but controller keeps the signed-out one.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * Reassigned after each return home, so it always holds the fragment now on top.
     */
    private lateinit var home: DashboardFragment
    /**
     * Read from the seed file on every access, so it follows what AppHost.backend serves by
     * default.
     */
    private val seedRows get() = JSONArray(AppHost.backend.seed("dashboard.json")).length() - 1 // floating buttons aside

    @Before
    fun start() {
        // Runs before each test: the app signed out, with the seed feed fully listed.
        controller = AppHost.launch()
        activity = controller.get()
        home = shows(seedRows)
    }

    private fun signIn() {
        // The signed-out activity is destroyed before the signed-in one starts. AppHost still
        // closes both after the test.
        controller.pause().stop().destroy()
        activity = AppHost.launchSignedIn().get()
        home = shows(seedRows)
    }

    /** Lets the main looper's clock run on (the rental polls once a second) until [done]. */
    private fun runUntil(done: () -> Boolean) =
        assertTrue(AppHost.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); done() })

    /** Home's "All services", then that dashboard's "Power banks": the power bank dashboard's single button. */
    private fun powerBankButton(): MaterialButton {
        // Each screen is entered by tapping its row's text, which reaches the nearest view with a
        // click listener.
        AppHost.tap(rowWith(rows(home), "All services"), "All services")
        AppHost.tap(rowWith(rows(shows<ChildDashboardFragment>(1)), "Power banks"), "Power banks")
        // The key is checked because the screen before it is also a ChildDashboardFragment. A row
        // count alone could match the wrong one.
        assertTrue(AppHost.idleUntil { (AppHost.top(activity) as ChildDashboardFragment).let { it.key == "powerbank" && rows(it).adapter?.itemCount == 1 } })
        return AppHost.top(activity)!!.requireView().findViewById<MaterialButton>(R.id.bottomButton)
    }

    private fun rows(fragment: Fragment) = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /** Waits for a [T] on top whose list holds [count] rows. */
    private inline fun <reified T : Fragment> shows(count: Int): T {
        // The safe cast makes any other fragment on top count as not yet shown, instead of failing
        // the wait.
        assertTrue(AppHost.idleUntil { (AppHost.top(activity) as? T)?.let { rows(it).adapter?.itemCount == count } == true })
        return AppHost.top(activity) as T
    }

    /** Scrolls [list] to row [i] and gives the row's view. */
    private fun row(list: RecyclerView, i: Int): View {
        // Runs what is due in the next 100 ms, so posted work such as an adapter update settles
        // before scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // scrollToPosition only requests the scroll. The explicit measure and layout with the
        // list's current bounds make the RecyclerView bind row i now, so the view holder below is
        // not null.
        list.scrollToPosition(i)
        list.measure(MeasureSpec.makeMeasureSpec(list.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.height, MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        AppHost.idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * The lazy sequence scrolls row by row and stops at the first row whose texts contain text. It
     * throws NoSuchElementException when no row has it.
     */
    private fun rowWith(list: RecyclerView, text: String) =
        (0 until list.adapter!!.itemCount).asSequence().map { row(list, it) }.first { text in AppHost.texts(it) }

    /** A pull down on the list: the refresh the layout starts when the spinner settles (it settles only when drawn). */
    private fun pull(fragment: Fragment) {
        // Setting isRefreshing shows the spinner. Calling the listener read from the private
        // mListener starts the refresh at once, because the spinner does not settle unless drawn.
        val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppHost.idle()
    }

    /** The device's back key, which runs MainActivity.onBackPressed. */
    private fun back() {
        // The activity's own back handling decides which screen comes back.
        activity.onBackPressed()
        AppHost.idle()
    }

    /**
     * The wait's result is ignored. A missing dialog fails the cast on the next line instead.
     */
    private fun dialogTexts(fragment: Fragment): List<String> {
        AppHost.idleUntil { fragment.childFragmentManager.findFragmentByTag("SimpleMessageFragment") != null }
        val dialog = fragment.childFragmentManager.findFragmentByTag("SimpleMessageFragment") as DialogFragment
        // The texts are read before dismissing. Dismissing frees the tag, so a later lookup finds
        // a new dialog.
        return AppHost.texts(dialog.requireDialog().window!!.decorView).also { dialog.dismiss(); AppHost.idle() }
    }

    @Test
    fun homeShowsEveryItemTypeOfTheFeed() {
        // Each row is scrolled into view before reading, since rows off screen have no views.
        val list = rows(home)
        val texts = (0 until seedRows).flatMap { i -> row(list, i).let { row ->
            // the row's images come from the media host: Glide's loads of their addresses complete
            assertTrue(AppHost.idleUntil { AppHost.glideLoads(row).filter { "model=https" in "$it" }.all { it.isComplete } })
            AppHost.texts(row) } }
        println("Home rows: $texts")
        // Each seed row has a view type of its own: the number of distinct types equals the number
        // of rows.
        assertEquals(seedRows, (0 until seedRows).map { list.adapter!!.getItemViewType(it) }.toSet().size)
        assertTrue(texts.containsAll(listOf("Welcome", "City in motion", "Buy a ticket", "Park now", "Watch",
            "The summer festival opens on Friday.", "Bikes", "Map", "Opening hours", "Concert", "Summer festival",
            "HC Valley", "HC River", "Tourist information", "Cathedral")))
        // Checked on the whole screen, not on the rows: this entry sits outside the list, and it
        // goes once a refreshed feed lacks it.
        assertTrue("Report a problem" in AppHost.texts(home.requireView()))
    }

    @Test
    fun pullToRefreshReloadsTheFeedDroppingItemsItCannotParse() {
        // Of these three entries only the first lists. The html entry without a body and the
        // weather entry are dropped, so home shows 1 row.
        AppHost.backend.dashboards["home"] = JSONArray("""[{"type": "html", "title": "Closed today", "body": "Holiday"},
            {"type": "html", "title": "Without a body"}, {"type": "weather", "title": "Sunny"}]""")
        pull(home)
        val texts = AppHost.texts(shows<DashboardFragment>(1).requireView())
        assertTrue("Closed today" in texts)
        assertFalse("Report a problem" in texts)
    }

    @Test
    fun aServerErrorShowsTheFailureDialog() {
        AppHost.backend.reset() // forgets the app token the app holds: the backend answers 401
        pull(home)
        val title = activity.getString(R.string.dialog_title_dashboard_failed_dashboard)
        // The title comes from the resources and the message is the backend's own.
        assertTrue(dialogTexts(home).containsAll(listOf(title, "Unauthenticated")))
        // The banner opens a child dashboard. Its request fails the same way, but it shows the
        // resource message, not the backend's.
        activity.findViewById<View>(R.id.bannerImageView).performClick()
        AppHost.idle()
        val child = AppHost.top(activity) as ChildDashboardFragment
        assertTrue(dialogTexts(child).containsAll(listOf(title, activity.getString(R.string.dialog_message_dashboard_failed_dashboard))))
    }

    @Test
    fun aChildDashboardShowsItsItemsKeptPerKeyAndAKeyWithoutItemsTheEmptyText() {
        // The banner opens the culture dashboard, whose one list without items shows no row.
        activity.findViewById<View>(R.id.bannerImageView).performClick()
        val culture = shows<ChildDashboardFragment>(2) // the list without items is dropped
        assertTrue(AppHost.texts(culture.requireView()).containsAll(listOf("Culture links", "Trailer")))
        back()
        // The backend empties culture, yet reopening it below still lists Trailer: the items
        // loaded earlier for that key are shown again.
        AppHost.backend.dashboards["culture"] = JSONArray()
        shows<DashboardFragment>(seedRows)
        activity.findViewById<View>(R.id.bannerImageView).performClick()
        assertTrue("Trailer" in AppHost.texts(shows<ChildDashboardFragment>(2).requireView()))
        back()
        home = shows(seedRows)
        // A key whose dashboard has no items shows the empty text and no rows.
        AppHost.tap(rowWith(rows(home), "All events"), "All events")
        assertTrue(AppHost.idleUntil { (AppHost.top(activity) as? ChildDashboardFragment)?.emptyTextView?.isShown == true })
        assertEquals(0, rows(AppHost.top(activity)!!).adapter?.itemCount ?: 0)
    }

    @Test
    fun actionsDoWhatTheirKeySays() {
        activity.findViewById<View>(R.id.bannerImageView).performClick()
        var culture = shows<ChildDashboardFragment>(2)
        AppHost.tap(culture.requireView(), "Trailer")
        // A video action starts an intent with a vnd.youtube URI.
        assertEquals("vnd.youtube:s3ason", shadowOf(activity).nextStartedActivity.dataString)
        AppHost.tap(culture.requireView(), "Tickets app")
        // An app action opens the store's market details URI for the given package id.
        assertEquals("market://details?id=quavebex.sk.smartcity", shadowOf(activity).nextStartedActivity.dataString)
        AppHost.tap(culture.requireView(), "Programme")
        // A web action opens WebViewFragment in the content area.
        assertTrue(AppHost.top(activity) is WebViewFragment)
        back()
        AppHost.tap(shows<ChildDashboardFragment>(2).requireView(), "Galleries")
        // A dashboard action opens the child dashboard of that key.
        assertEquals("galleries", shows<ChildDashboardFragment>(1).key)
        AppHost.tap(AppHost.top(activity)!!.requireView(), "Close") // CloseDashboard, back to culture
        culture = shows(2)
        AppHost.tap(culture.requireView(), "Back") // CloseDashboard, back home
        home = shows(seedRows)
        // This home tile's action opens the map.
        AppHost.tap(rowWith(rows(home), "Buy a ticket"), "Buy a ticket")
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is MapsFragment })
    }

    @Test
    fun theMenuButtonTitlesTheLoginEntryOfTheToolbarsMenu() {
        // The menu icon opens a popup in its own window, outside the activity's views. Every
        // window is searched through ShadowWindowManagerImpl.
        home.requireView().findViewById<View>(R.id.menuImageView).performClick()
        AppHost.idle()
        val windows = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(activity.windowManager).views
        val texts = windows.flatMap { AppHost.texts(it) }
        assertTrue(texts.containsAll(listOf("Add contact", activity.getString(R.string.action_bar_menu_login_dashboard), "App info")))
    }

    @Test
    fun theScanButtonOpensTheScanner() {
        // The scan button opens ScannerFragment.
        home.requireView().findViewById<View>(R.id.fakeFAB).performClick()
        AppHost.idle()
        assertTrue(AppHost.top(activity) is quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment)
    }

    @Test
    fun theActiveTicketsBannerCountsTheUsersTicketsAndOpensThem() {
        // Signed out, the tickets banner stays hidden.
        assertFalse(home.ticketsLayout.isShown) // signed out: no tickets
        signIn()
        // After sign-in, the banner shows once the app has loaded the user's tickets.
        assertTrue(AppHost.idleUntil { home.ticketsLayout.isShown })
        // the seed user's three current tickets and two current season tickets
        assertEquals(activity.getString(R.string.event_ticket_active, 5), home.activeDateTextView.text.toString())
        // Tapping the banner opens the event tickets screen.
        home.ticketsLayout.performClick()
        AppHost.idle()
        assertTrue(AppHost.top(activity) is quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.MainFragment)
    }

    @Test
    fun aServiceOrderIsPolledUntilInRent() {
        val button = powerBankButton()
        assertEquals("Rent a power bank", button.text.toString())
        button.performClick()
        // Right after the order, the button is disabled and shows the loading text while the order
        // is polled.
        assertFalse(button.isEnabled)
        assertTrue(activity.getString(R.string.floating_button_loading) in button.text.toString())
        // Each round of runUntil advances the clock 250 ms. About four rounds make one second, the
        // time of one poll.
        runUntil { button.text.toString() == activity.getString(R.string.floating_button_end) }
        // The in-rent state colours the button text green, given as an ARGB int.
        assertEquals(0xFF34C759.toInt(), button.currentTextColor)
        val order = AppHost.backend.orders.values.single()
        assertTrue(order.getInt("polls") >= 2) // the first answer, "waiting", kept it loading
        AppHost.idleUntil(500) { false } // the polls already sent come back
        val polls = order.getInt("polls")
        // Were polling still on, three seconds would send about three more polls, which the count
        // below would show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AppHost.idleUntil(500) { false }
        assertEquals(polls, order.getInt("polls")) // in rent: the polling ended
        // The rental took the station's power bank, so none remain.
        assertEquals(0, AppHost.backend.stations["main-square"]!!.getInt("powerbanks"))
    }

    @Test
    fun anOrderAtAnEmptyStationExpiresForARepeatAndARefusedOrderShowsTheServiceError() {
        // With no power bank at the station, the order ends as expired and the button offers a
        // repeat.
        AppHost.backend.stations["main-square"]!!.put("powerbanks", 0)
        val button = powerBankButton()
        button.performClick()
        runUntil { button.text.toString() == activity.getString(R.string.floating_button_repeat) }
        assertTrue(button.isEnabled)
        AppHost.backend.stations.clear() // the station is gone: the repeated order is refused (404)
        button.performClick()
        val texts = dialogTexts(AppHost.top(activity)!!)
        assertTrue(texts.containsAll(listOf(activity.getString(R.string.dashboard_service_error_title), activity.getString(R.string.dashboard_service_error_message))))
    }

    @Test
    fun aPollTheBackendRefusesShowsTheServiceError() {
        val button = powerBankButton()
        // the button's spinner would move the clock frame by frame, and the order on to in_rent, before the backend forgets it
        ShadowChoreographer.setPaused(true)
        button.performClick()
        // Waits until the backend has received the order, so clearing the orders drops it.
        assertTrue(AppHost.idleUntil { AppHost.backend.orders.isNotEmpty() })
        AppHost.backend.orders.clear() // the backend forgets the order: its polls answer 404
        val child = AppHost.top(activity)!!
        // Advancing the clock sends the next poll. The 404 answer then shows the error dialog in
        // the child dashboard's child fragments.
        runUntil { child.childFragmentManager.findFragmentByTag("SimpleMessageFragment") != null }
        assertTrue(dialogTexts(child).contains(activity.getString(R.string.dashboard_service_error_title)))
    }

    @Test
    fun aServicesWizardShowsItsPagesAndBothSkipAndContinueLeadToTheMap() {
        AppHost.tap(rowWith(rows(home), "Scooters"), "Scooters")
        // Gives the fragment transaction and the pager 100 ms of clock to settle before reading
        // the wizard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        var wizard = AppHost.top(activity) as WizardFragment
        // Texts are trimmed because the wizard's texts carry surrounding whitespace. The first
        // page offers only Skip, not Continue.
        assertTrue(AppHost.texts(wizard.requireView()).map { it.trim() }.containsAll(listOf("Find a scooter", "The map shows the free scooters near you.", "Preskočiť")))
        assertFalse("Pokračovať" in AppHost.texts(wizard.requireView()))
        AppHost.tap(wizard.requireView(), "Preskočiť")
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is MapsFragment })
        back() // the map goes back to the home screen, where the tile opens its wizard again
        home = shows(seedRows)
        AppHost.tap(rowWith(rows(home), "Scooters"), "Scooters")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        wizard = AppHost.top(activity) as WizardFragment
        wizard.requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1 // a swipe to the last page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The last page shows Continue in place of Skip.
        assertTrue(AppHost.texts(wizard.requireView()).map { it.trim() }.containsAll(listOf("Ride and park", "Park in a marked zone to end the ride.", "Pokračovať")))
        AppHost.tap(wizard.requireView(), "Pokračovať")
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is MapsFragment })
    }

    /**
     * toString of a null URI gives "null", so a player without an item fails the equality check
     * rather than throwing.
     */
    private fun uri(player: Player?) = player?.currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun theVideoBannerPlaysMutedWithAMuteToggleAndATapOpensItFullScreen() {
        val view = rowWith(rows(home), "City in motion").findViewById<PlayerView>(R.id.playerView)
        val player = view.player!!
        assertEquals("https://media.example/video.mp4", uri(player))
        // The banner starts muted at volume 0. Each tap on the mute icon switches between 0 and 1.
        assertEquals(0f, player.volume)
        val mute = view.findViewById<View>(R.id.muteImageView)
        mute.performClick()
        assertEquals(1f, player.volume)
        mute.performClick()
        assertEquals(0f, player.volume)
        runUntil { player.isPlaying } // the media host served the video
        view.performClick()
        AppHost.idle()
        val full = AppHost.top(activity) as VideoPlayerFragment
        val state = ViewModelProvider(activity)[VideoPlayerViewModel::class.java]
        // The full-screen screen reads the video's URL and the banner's list position from the
        // activity-scoped VideoPlayerViewModel.
        assertEquals("https://media.example/video.mp4" to 1, state.videoUrl.value to state.itemPosition.value)
        val fullPlayer = AppHost.find<PlayerView>(full.requireView()) { true }.player
        assertEquals("https://media.example/video.mp4", uri(fullPlayer))
        runUntil { fullPlayer!!.isPlaying }
    }

    @Test
    fun aVideoTheMediaHostLacksShowsTheInvalidVideoMessage() {
        // A one-row feed whose video the media host does not serve.
        AppHost.backend.dashboards["home"] = JSONArray("""[{"type": "video-banner", "title": "Lost", "url": "https://media.example/lost.mp4"}]""")
        pull(home)
        val row = row(rows(shows<DashboardFragment>(1)), 0)
        // The invalid text shows once the player has failed to load the address.
        runUntil { row.findViewById<View>(R.id.invalidTextView).isShown }
        row.findViewById<View>(R.id.playerView).performClick()
        // Tapping the failed player shows a dialog with the resource message and the player
        // error's text.
        assertTrue(dialogTexts(home).containsAll(listOf(activity.getString(R.string.dashboard_video_banner_invalid_video), "Nepodarilo sa prehrat")))
    }

    @Test
    fun watchListsTheChannelsAndAPickedChannelsStreamPlaysFromThisMachine() {
        AppHost.tap(rowWith(rows(home), "Watch"), "Watch")
        val tv = AppHost.top(activity) as TvFragment
        val list = AppHost.find<RecyclerView>(tv.requireView()) { true }
        val player = AppHost.find<PlayerView>(tv.requireView()) { true }.player!!
        // The TV screen starts playing the first channel of the list.
        assertEquals("http://203.0.113.10/live/test_telke/playlist.m3u8", uri(player)) // the first channel
        AppHost.tap(rowWith(list, "Herlianska"), "Herlianska")
        // The list holds the 13 channels the backend served.
        assertEquals(13, list.adapter!!.itemCount)
        assertEquals("http://203.0.113.10/live/kamera_test_herlianska/playlist.m3u8", uri(player))
        runUntil { player.isPlaying } // the backend served the stream through the JVM's http proxy
    }

    @Test
    fun aChildDashboardOpenedAfterAnOrderInRentOrExpiredNeitherCrashesNorPollsTheOrderAgain() {
        // The same run twice: first the station's one power bank ends the order in rent, then with
        // none left it expires for a repeat.
        for (end in listOf(R.string.floating_button_end, R.string.floating_button_repeat)) { // the station's one power bank, then none
            val button = powerBankButton()
            // The orders that exist before this click, so the new order's id can be told apart.
            val known = AppHost.backend.orders.keys.toSet()
            ShadowChoreographer.setPaused(true) // the button's spinner would move the clock frame by frame
            button.performClick()
            // the order's answer starts the polling: its first poll is sent at once, at times before the test runs the main
            // looper (seen on two cores), the next one a second later on the main looper's clock, which stands
            assertTrue(AppHost.idleUntil { AppHost.backend.orders.any { (key, order) -> key !in known && order.getInt("polls") == 1 } })
            val id = AppHost.backend.orders.keys.single { it !in known }
            // the backend holds its answer to the second poll, then to the third, until the test opens each latch
            val answers = List(2) { CountDownLatch(1) }
            // The order is replaced by a copy whose put blocks the backend's thread when the poll
            // count reaches 2 or 3. The answer to that poll waits until the test opens the latch.
            // The 10-second timeout keeps a test failure from hanging.
            AppHost.backend.orders[id] = object : JSONObject(AppHost.backend.orders[id]!!.toString()) {
                override fun put(name: String, value: Int): JSONObject =
                    super.put(name, value).also { if (name == "polls" && value in 2..3) answers[value - 2].await(10, TimeUnit.SECONDS) }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // two more ticks: the second and third polls are sent
            // Releases the second poll's answer, which brings the button to its end state.
            answers[0].countDown()
            runUntil { button.text.toString() == activity.getString(end) } // the third poll is still unanswered
            ShadowChoreographer.setPaused(false)
            // a frame asked for while frames were paused waits for its time, and its barrier holds every other message
            // on the main looper (the back presses' pops too) until the clock reaches it
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
            repeat(2) { activity.onBackPressed(); AppHost.idle() } // All services, then home
            home = shows(seedRows)
            // Releases the third poll's answer only after the child dashboard is gone, so it
            // arrives with no screen to show it.
            answers[1].countDown()
            AppHost.idleUntil(500) { false } // the polls already sent come back
            // The late answer leaves the activity's rental state empty, so the screen opened next
            // starts without an order.
            assertEquals(null, ViewModelProvider(activity)[DashboardViewModel::class.java].serviceRental.value)
            // The polls of all orders so far. Advancing the clock three seconds below must not
            // raise the sum, or a poll started again.
            val polls = AppHost.backend.orders.values.sumOf { it.getInt("polls") }
            val again = powerBankButton() // through All services, a child dashboard without an order button
            assertEquals("Rent a power bank", again.text.toString())
            assertTrue(again.isEnabled)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            AppHost.idleUntil(500) { false }
            assertEquals(polls, AppHost.backend.orders.values.sumOf { it.getInt("polls") })
            // Back to home, which the next round's powerBankButton starts from.
            repeat(2) { activity.onBackPressed(); AppHost.idle() }
            home = shows(seedRows)
        }
    }
}
