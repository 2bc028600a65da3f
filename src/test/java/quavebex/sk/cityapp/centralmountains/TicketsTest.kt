/*
 * Tests the event tickets tab. Signed out, it asks the user to sign in; signed in, it lists the
 * user's tickets grouped by event, and their season tickets. Each ticket opens full screen with a
 * QR code. Tickets kept from the last load are shown when the network is missing, but not when the
 * backend refuses the request. ticketsTab opens the tab from the bottom menu and returns it, child
 * picks the resumed page of a given type from the tab's child fragments, and rows waits until a
 * list is both filled and laid out before returning its rows.
 */
package quavebex.sk.cityapp.centralmountains

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quavebex.sk.cityapp.centralmountains.AppHost.idle
import quavebex.sk.cityapp.centralmountains.AppHost.idleUntil
import quavebex.sk.cityapp.centralmountains.AppHost.texts
import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.DetailPageFragment
import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.SeasonTicketListFragment
import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.SeasonTicketPageFragment
import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.TicketListFragment
import quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel.TicketViewModel
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment

@RunWith(RobolectricTestRunner::class)
class TicketsTest {
    @After
    fun closeTheApp() = AppHost.close()

    private fun ticketsTab(activity: MainActivity): MainFragment {
        AppHost.tapBottomMenu(activity, "Tickets")
        return activity.supportFragmentManager.findFragmentById(R.id.contentLayout) as MainFragment
    }

    private inline fun <reified T : Fragment> child(tab: MainFragment): T =
        tab.childFragmentManager.fragments.filterIsInstance<T>().first { it.isResumed }

    /** The rows of [fragment]'s list, once it shows [count] of them. */
    private fun rows(fragment: Fragment, count: Int): List<View> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Both counts are required: the adapter can know its items before the RecyclerView has
        // laid out child views, and getChildAt below needs those views.
        assertTrue(idleUntil { list.adapter?.itemCount == count && list.childCount == count })
        // getChildAt indexes the attached views, which are the first rows as long as the list is
        // not scrolled.
        return (0 until count).map { list.getChildAt(it) }
    }

    /**
     * The cast fails unless the QR image holds a BitmapDrawable, so this checks the drawable's
     * type as well as the bitmap's presence.
     */
    private fun qrShown(page: View) = assertNotNull((page.findViewById<ImageView>(R.id.qrImageView).drawable as BitmapDrawable).bitmap)

    @Test
    fun signedOutTheTabAsksToSignInAndItsButtonOpensTheLogin() {
        val activity = AppHost.launch().get()
        val tab = ticketsTab(activity)
        assertTrue(texts(tab.requireView()).contains("Log in to see your tickets."))
        // isShown is false while the view or any of its parents is not visible, so the ticket
        // content stays hidden when signed out.
        assertFalse(tab.requireView().findViewById<View>(R.id.mainLayout).isShown)
        tab.requireView().findViewById<View>(R.id.signInButton).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentLayout) is LoginFragment)
    }

    @Test
    fun signedInTheTabsListTheUsersCurrentTicketsByEventAndTheirSeasonTickets() {
        val tab = ticketsTab(AppHost.launchSignedIn().get())
        // the user's four tickets: two for one event, one for another, one whose event is over; another user's not
        val rows = rows(child<TicketListFragment>(tab), 2).map { texts(it) }
        // The first event's row shows the count 2 for its two tickets; the second event, with a
        // single ticket, shows no 2.
        assertTrue(rows.any { it.containsAll(listOf("Summer Jazz Night", "2")) })
        assertTrue(rows.any { "Hockey Final" in it && "2" !in it })
        // The tab layout's two titles, in order.
        assertEquals(listOf("Tickets", "Season tickets"), texts(tab.requireView().findViewById(R.id.tabLayout)))

        // Selecting the second tab shows the season ticket list.
        tab.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle()
        // of the three season tickets, the one that has run out is left out
        assertEquals(listOf("City Swimming Pool", "City Zoo Pass"), rows(child<SeasonTicketListFragment>(tab), 2).map { texts(it)[0] })
    }

    @Suppress("DEPRECATION")
    @Test
    fun aTicketOpensFullScreenWithItsQrAndBackClosesTheDetailFirst() {
        val activity = AppHost.launchSignedIn().get()
        val tab = ticketsTab(activity)
        // The event with two tickets opens a detail of two pages, hence the two dots checked
        // below.
        rows(child<TicketListFragment>(tab), 2).first { "Summer Jazz Night" in texts(it) }.performClick()
        assertTrue(idleUntil { tab.childFragmentManager.fragments.any { it is DetailPageFragment && it.isResumed } })
        val page = child<DetailPageFragment>(tab).requireView()
        assertTrue(texts(page).containsAll(listOf("Summer Jazz Night", "Amphitheatre", "Standing", "B", "4", "12")))
        qrShown(page)
        assertTrue(AppHost.opaque(page)) // the list below does not show through
        assertEquals(2, page.findViewById<LinearLayout>(R.id.dotLayout).childCount)

        // the back face: the description and the ways there; its reload asks the backend for this ticket again
        page.findViewById<View>(R.id.infoImageButton).performClick()
        assertTrue(idleUntil { texts(page).map { it.trim() }.containsAll(listOf("Open-air jazz", "Bus 22", "City transport")) })
        page.findViewById<View>(R.id.reloadImageButton).performClick()
        // The progress layout returning to GONE marks the end of the reload.
        assertTrue(idleUntil { page.findViewById<View>(R.id.progressLayout).visibility == View.GONE })

        val fullscreen = activity.findViewById<ViewGroup>(R.id.fullscreenLayout)
        // The first back press empties the fullscreen container and leaves the tab in place; only
        // the second one leaves the tab.
        activity.onBackPressed()
        idle()
        assertEquals(0, fullscreen.childCount)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentLayout) === tab)
        activity.onBackPressed()
        idle()
        assertFalse(activity.supportFragmentManager.findFragmentById(R.id.contentLayout) is MainFragment)
    }

    @Test
    fun aSeasonTicketOpensFullScreenWithItsQrAndItsCloseButtonClosesIt() {
        val activity = AppHost.launchSignedIn().get()
        val tab = ticketsTab(activity)
        tab.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle()
        // the second one tapped opens on its own page
        rows(child<SeasonTicketListFragment>(tab), 2)[1].performClick()
        assertTrue(idleUntil { tab.childFragmentManager.fragments.any { it is SeasonTicketPageFragment && it.isResumed } })
        val page = child<SeasonTicketPageFragment>(tab).requireView()
        assertTrue(texts(page).containsAll(listOf("City Zoo Pass", "City Zoo")))
        // One dot for each of the two season tickets.
        assertEquals(2, page.findViewById<LinearLayout>(R.id.dotLayout).childCount)
        qrShown(page)
        assertTrue(AppHost.opaque(page))
        page.findViewById<View>(R.id.closeImageButton).performClick()
        idle()
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.fullscreenLayout).childCount)
        // The tab's own flag must agree that no detail is open.
        assertFalse(tab.isDetailOpen)
    }

    @Test
    fun withoutTheNetworkTheTabShowsTheTicketsKeptFromTheLastLoad() {
        val first = AppHost.launchSignedIn()
        // This first load is what the app can keep; rows waits until it is shown.
        rows(child<TicketListFragment>(ticketsTab(first.get())), 2)
        val connectivity = first.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Marking the default network inactive before the relaunch makes the new activity's load
        // find no network.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        val activity = AppHost.relaunch(first).get()
        val rows = rows(child<TicketListFragment>(ticketsTab(activity)), 2).map { texts(it) }
        assertTrue(rows.any { "Summer Jazz Night" in it } && rows.any { "Hockey Final" in it })
    }

    @Test
    fun aRefusedRequestShowsNoTicketsNotTheKeptOnes() {
        val activity = AppHost.launchSignedIn().get()
        rows(child<TicketListFragment>(ticketsTab(activity)), 2)
        // Revoked after the first load, so the next request gets a 401 while a kept list exists.
        AppHost.backend.revoke("1")
        // back home, the dashboard loads the tickets again
        AppHost.tapBottomMenu(activity, "Home")
        // The view model is scoped to the activity, so the dashboard and the tab share this
        // uiState.
        val tickets = ViewModelProvider(activity)[TicketViewModel::class.java].uiState
        assertTrue(idleUntil { tickets.value.error?.code == 401 })
        val tab = ticketsTab(activity)
        val list = child<TicketListFragment>(tab).requireView()
        // An empty text and zero items show that a 401 clears the list instead of falling back to
        // the kept tickets.
        assertTrue(idleUntil { list.findViewById<View>(R.id.emptyTextView).isShown })
        assertEquals(0, list.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0)
    }
}
