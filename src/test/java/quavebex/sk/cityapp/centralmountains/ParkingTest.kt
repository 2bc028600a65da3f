/*
 * Robolectric tests of the parking service screen. Each test first runs open(), which stores the
 * activity and the ParkingFragment. It then drives the buy-ticket child page by tapping rows and
 * picker items and reading TextViews back. Every helper reaches its views through fragment tags,
 * so none of them works before open() has run and the pager has created its pages. pick also needs
 * the picker dialog to be attached before its list is read, which is why it idles between the tap
 * and the lookup.
 */
package quavebex.sk.cityapp.centralmountains

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.cityapp.centralmountains.AppHost.texts
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.BuyTicketFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.ParkingFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.TicketListFragment

@RunWith(RobolectricTestRunner::class)
class ParkingTest {
    /**
     * JUnit runs this after every test, whether the test passed or failed, so each test opens the
     * screen from a fresh start.
     */
    @After
    fun closeTheApp() = AppHost.close()

    private lateinit var activity: MainActivity
    private lateinit var screen: ParkingFragment
    /**
     * This is a getter rather than a stored field, so the page is looked up again on every use.
     * ViewPager2's FragmentStateAdapter tags its pages "f" plus the item id, so "f1" is the second
     * page. The cast throws if that page has not been created yet.
     */
    private val buy get() = screen.childFragmentManager.findFragmentByTag("f1") as BuyTicketFragment

    private fun open() {
        // openServiceTickets gives a pair: the first part yields the activity through get(), and
        // the second part is the screen. Both lateinit fields are set only here, so any helper
        // called before open() throws.
        openServiceTickets<ParkingFragment>("Parking").let { activity = it.first.get(); screen = it.second }
    }

    private fun shown(id: Int) = buy.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Dialogs live in their host's own child fragment manager under this one tag, so the caller
     * says which fragment hosts the dialog: the buy page or a ticket page.
     */
    private fun dialog(host: Fragment) = host.childFragmentManager.findFragmentByTag("BuyTicketDialogFragment") as DialogFragment

    /** Taps the row [layout], then [item] in the picker it opens; gives the picker's choices. */
    private fun pick(layout: Int, item: String): List<String> {
        buy.requireView().findViewById<View>(layout).performClick()
        // Idling comes before the lookup because the dialog fragment is cast right after, and the
        // cast fails if the fragment is not attached yet.
        AppHost.idle()
        val picker = dialog(buy).requireView()
        // The choices are captured before the tap, so the returned list shows what was offered,
        // whatever the tap then does to the picker.
        val choices = texts(picker.findViewById<RecyclerView>(R.id.recyclerView))
        AppHost.tap(picker, item)
        return choices
    }

    private fun buyEnabled() = buy.requireView().findViewById<View>(R.id.button).isEnabled

    @Test
    fun theScreenSwapsTheMenuAndVehicleCityOperatorAndZoneLeadToTheSingleTicketsSummary() {
        open()
        assertEquals(listOf("Scan", "Buy ticket", "Purchased", "Cars"), texts(serviceMenu(activity)))
        // In the starting state the vehicle, city and operator are preselected and the zone is
        // not, so the buy button starts disabled.
        assertEquals(listOf("AA123AB(BMW)", "Košice", "Mesto Košice", "Not selected"),
            listOf(shown(R.id.vehicleNumberTextView), shown(R.id.cityNameTextView), shown(R.id.operatorNameTextView), shown(R.id.zoneNameTextView)))
        assertFalse(buyEnabled())

        pick(R.id.vehicleLayout, "VT965DE(Fabia)")
        // Picking the second of the two offered cities resets the fields that depend on the city.
        assertEquals(listOf("Košice", "Poprad"), pick(R.id.cityLayout, "Poprad"))
        // another city: operator and zone are to be chosen again
        assertEquals(listOf("Not selected", "Not selected"), listOf(shown(R.id.operatorNameTextView), shown(R.id.zoneNameTextView)))
        assertFalse(buyEnabled())
        assertEquals(listOf("Popradský parkovací systém"), pick(R.id.operatorLayout, "Popradský parkovací systém"))
        assertEquals(listOf("Tarifné pásmo"), pick(R.id.zoneLayout, "Tarifné pásmo"))
        // The button enables only once all four rows hold a value.
        assertTrue(buyEnabled())

        // the zone has one ticket: its summary
        buy.requireView().findViewById<View>(R.id.button).performClick()
        AppHost.idle()
        // The summary lists label and value pairs. Unlike the vehicle row on the buy page, the
        // vehicle here has a space before the bracket.
        assertEquals(listOf("City", "Poprad", "Operator", "Popradský parkovací systém", "Vehicle", "VT965DE (Fabia)",
            "Zone", "Tarifné pásmo", "Count", "1", "Price", "1,00€", "Buy"), texts(dialog(buy).requireView()))
    }

    @Test
    fun aZoneWithSeveralTicketsShowsThemAsPagesEachWithItsSummaryAndBackLeavesStepByStep() {
        open()
        pick(R.id.zoneLayout, "Tarifné pásmo 2")
        buy.requireView().findViewById<View>(R.id.button).performClick()
        // The result of idleUntil is asserted, so the test fails here if the ticket list never
        // becomes the top fragment.
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is TicketListFragment })
        later(400)
        val list = AppHost.top(activity)!!
        val pages = list.requireView().findViewById<ViewPager2>(R.id.viewPager2)
        assertEquals(8, pages.adapter!!.itemCount) // the zone's tickets in fakedata/Tickets
        // Moving the pager to position 1 makes it create its second page, which is then found
        // under tag "f1".
        pages.currentItem = 1
        later(400)
        val page = list.childFragmentManager.findFragmentByTag("f1")!!
        assertEquals(listOf("Košice", "Tarifné pásmo 2", "Validity", "60 min", "Price", "1,00€", "Buy"), texts(page.requireView()))
        page.requireView().findViewById<View>(R.id.buyButton).performClick()
        AppHost.idle()
        assertEquals(listOf("Tarifné pásmo 2", "1", "1,00€"), listOf(R.id.zoneBodyTextView, R.id.countValueTextView, R.id.priceValueTextView)
            .map { dialog(page).requireView().findViewById<TextView>(it).text.toString() })

        // The dialog is dismissed before back is pressed. The assertion then expects a single back
        // step to return from the list to the ParkingFragment.
        dialog(page).dismiss()
        activity.onBackPressed()
        AppHost.idle()
        assertTrue(AppHost.top(activity) is ParkingFragment)
        backToTheMap(activity)
    }

    @Test
    fun anotherOperatorClearsTheZoneAndDisablesTheButton() {
        open()
        pick(R.id.zoneLayout, "Tarifné pásmo 1")
        assertTrue(buyEnabled())
        // This is the operator that was already shown, yet picking it still clears the zone.
        pick(R.id.operatorLayout, "Mesto Košice")
        assertEquals("Not selected", shown(R.id.zoneNameTextView))
        assertFalse(buyEnabled())
    }

    @Test
    fun theCarsAndPurchasedPages() {
        open()
        tapServiceMenu(activity, "Cars")
        // The pager positions follow the menu order Scan, Buy ticket, Purchased, Cars, so Cars is
        // "f3" and Purchased is "f2".
        val cars = screen.childFragmentManager.findFragmentByTag("f3")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(5, cars.adapter!!.itemCount) // fakedata/Cars
        assertEquals(listOf("AA123AB", "Košice"), texts(cars.getChildAt(0)))
        tapServiceMenu(activity, "Purchased")
        // With nothing bought, the Purchased page shows an empty-state text.
        assertTrue("No tickets" in texts(screen.childFragmentManager.findFragmentByTag("f2")!!.requireView()))
    }
}
