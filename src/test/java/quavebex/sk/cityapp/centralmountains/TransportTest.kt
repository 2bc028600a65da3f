/*
 * Tests the public transport screen reached from a city services map: its own bottom menu and
 * pages, buying tickets, the purchased page's countdowns and QR codes, the quantity limits, and
 * the backend's refusals. The top-level helpers sign in, have AppHost offer the service, and walk
 * from City services through the map to the screen, advancing the app's clock past each enter
 * animation with later. In the class, open keeps the controller and the screen, page finds a page
 * by its pager tag, kind and order buy a ticket kind, and purchased waits for the purchased page.
 */
package quavebex.sk.cityapp.centralmountains

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import quavebex.sk.cityapp.centralmountains.AppHost.texts
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.ActiveTicketFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.BuyTicketFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.DiscountFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PublicTransportFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PurchasedTicketFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.TicketFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import quavebex.sk.cityapp.centralmountains.module.services.fragment.ServicesFragment
import backend.transportOrders
import backend.transportTickets
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale

/** Signed in: the map of the SmartWay service [action] from the city services screen, then its buy-ticket button; gives the screen it opens. */
internal inline fun <reified T : Fragment> openServiceTickets(action: String, prepare: () -> Unit = {}): Pair<ActivityController<MainActivity>, T> {
    // prepare runs after sign-in but before the service is opened, so it can change backend data
    // that the screen will then load.
    val controller = AppHost.launchSignedIn()
    prepare()
    val activity = controller.get()
    AppHost.offerSmartWayService(action)
    AppHost.tapBottomMenu(activity, "City services")
    // Waits until the services list contains the action's text, because the tap below finds it by
    // that text.
    assertTrue(AppHost.idleUntil { AppHost.top(activity).let { it is ServicesFragment && action in texts(it.requireView()) } })
    AppHost.tap(AppHost.top(activity)!!.requireView(), action)
    assertTrue(AppHost.idleUntil { AppHost.top(activity) is MapsFragment })
    later(400) // the map's enter animation
    AppHost.top(activity)!!.requireView().findViewById<View>(R.id.buyTicketButton).performClick()
    assertTrue(AppHost.idleUntil { AppHost.top(activity) is T })
    later(400) // the screen's enter animation, at whose end it loads its page
    return controller to AppHost.top(activity) as T
}

/** Lets [ms] of the app's time pass. */
internal fun later(ms: Long) {
    // idleFor moves the main looper's clock forward by ms and runs the tasks that fall due;
    // AppHost.idle then lets the app settle.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    AppHost.idle()
}

/** The bottom menu a map screen installs in place of the main one. */
internal fun serviceMenu(activity: MainActivity): RecyclerView = AppHost.find(activity.window.decorView) {
    // Two adapter classes share the simple name BottomMenuAdapter; this matches the one that is
    // not the main menu's class, so the main menu is never returned here.
    it.adapter?.javaClass?.simpleName == "BottomMenuAdapter" && it.adapter !is quavebex.sk.cityapp.centralmountains.adapter.BottomMenuAdapter
}

/** Back (the back key's path) from a map service's screen: the map again, under the main bottom menu. */
internal fun backToTheMap(activity: MainActivity) {
    activity.onBackPressed()
    AppHost.idle()
    assertTrue(AppHost.top(activity) is MapsFragment)
    // The main bottom menu, hidden while the service menu was in place, must be shown again.
    assertTrue(AppHost.find<RecyclerView>(activity.window.decorView) { it.adapter is quavebex.sk.cityapp.centralmountains.adapter.BottomMenuAdapter }.isShown)
}

internal fun tapServiceMenu(activity: MainActivity, name: String) {
    val menu = serviceMenu(activity)
    (0 until menu.childCount).map { menu.getChildAt(it) }.first { name in texts(it) }.performClick()
    AppHost.idle()
    // Lets the page change's animation finish before the caller inspects the pages.
    later(400)
}

@RunWith(RobolectricTestRunner::class)
class TransportTest {
    @After
    fun closeTheApp() = AppHost.close()

    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private lateinit var screen: PublicTransportFragment
    /**
     * The account's id, found by its login rather than fixed, for the backend calls that take an
     * id.
     */
    private val account get() = AppHost.backend.accounts.values.first { it.login == "+421900111222" }.id

    private fun open(prepare: () -> Unit = {}) {
        openServiceTickets<PublicTransportFragment>("PublicTransport", prepare).let { controller = it.first; screen = it.second }
    }

    /**
     * ViewPager2's FragmentStateAdapter tags its pages "f" plus their item id; here f0 to f3 are
     * Scan, Buy ticket, Purchased and Discounts.
     */
    private inline fun <reified T : Fragment> page(tag: String): T = screen.childFragmentManager.findFragmentByTag(tag) as T

    private fun pager(fragment: Fragment, id: Int) = fragment.requireView().findViewById<ViewPager2>(id)

    /** The ticket kinds' page once it shows [count] kinds; gives the kind page at [position]. */
    private fun kind(count: Int, position: Int = 0): TicketFragment {
        val buy = page<BuyTicketFragment>("f1")
        // Waits until the ticket kinds from the backend are loaded, then turns to the page at
        // position.
        assertTrue(AppHost.idleUntil { pager(buy, R.id.ticketsViewPager).adapter?.itemCount == count })
        pager(buy, R.id.ticketsViewPager).currentItem = position
        later(400)
        // The kinds pager is nested, so its pages sit in the buy page's child manager and are
        // tagged the same way.
        return buy.childFragmentManager.findFragmentByTag("f$position") as TicketFragment
    }

    /** Taps Buy on [kind], [more] times plus in the quantity dialog, then the dialog's Buy; gives the dialog's last texts. */
    private fun order(kind: TicketFragment, more: Int = 0): List<String> {
        kind.requireView().findViewById<View>(R.id.buyTicketButton).performClick()
        AppHost.idle()
        val dialog = kind.childFragmentManager.findFragmentByTag("ticketQuantityDialogFragment") as DialogFragment
        // Each plus tap is followed by an idle, so the dialog's count and total are updated before
        // the next tap and before the texts are read.
        repeat(more) { dialog.requireView().findViewById<View>(R.id.plusImageButton).performClick(); AppHost.idle() }
        // Read before Buy is tapped, so these are the texts shown at the moment of ordering.
        val shown = texts(dialog.requireView())
        dialog.requireView().findViewById<View>(R.id.buyButton).performClick()
        return shown
    }

    /** The purchased page once it shows [count] tickets; gives their pages' fragments, the shown one first. */
    private fun purchased(count: Int): List<ActiveTicketFragment> {
        // runCatching counts a missing purchased page or view as "not yet", because both the cast
        // and requireView throw in that case.
        assertTrue(AppHost.idleUntil { runCatching { pager(page<PurchasedTicketFragment>("f2"), R.id.activeTicketsViewPager).adapter?.itemCount == count }.getOrDefault(false) })
        later(400)
        // Sorting by tag puts f0, the pager's first page, first; string order matches page order
        // only up to f9.
        return page<PurchasedTicketFragment>("f2").childFragmentManager.fragments.filterIsInstance<ActiveTicketFragment>().sortedBy { it.tag }
    }

    private fun text(fragment: Fragment, id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Works for both mm:ss and hh:mm:ss; for example, "29:58" gives 29 × 60 + 58 = 1798.
     */
    private fun seconds(countdown: String) = countdown.split(":").fold(0L) { total, part -> total * 60 + part.toLong() }

    /**
     * The text of the QR code [image] shows (its light modules are drawn transparent: read as white). The image is the
     * code alone, read as such: zxing's search for the finder patterns misses about one code in 700.
     */
    private fun qr(image: ImageView): String {
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            .map { if (it ushr 24 == 0) -1 else it }.toIntArray()
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    @Test
    fun theScreenSwapsTheBottomMenuForItsOwnWhoseItemsPickThePagesAndBackRestoresTheMainMenu() {
        open()
        // The service menu's four labels replace the main menu's.
        assertEquals(listOf("Scan", "Buy ticket", "Purchased", "Discounts"), texts(serviceMenu(activity)))
        // The screen opens on Buy ticket, page f1.
        assertTrue(page<BuyTicketFragment>("f1").isResumed)
        tapServiceMenu(activity, "Purchased")
        assertTrue(page<PurchasedTicketFragment>("f2").isResumed)
        tapServiceMenu(activity, "Scan")
        assertTrue(page<ScannerFragment>("f0").isResumed)
        tapServiceMenu(activity, "Discounts")
        // the discount page's scan button goes to the scan page
        page<DiscountFragment>("f3").requireView().findViewById<View>(R.id.scanButton).performClick()
        later(400)
        // Position 0 of the outer pager is the scan page.
        assertEquals(0, pager(screen, R.id.publicTransportViewPager).currentItem)
        assertTrue(page<ScannerFragment>("f0").isResumed)

        backToTheMap(activity)
    }

    @Test
    fun boughtTicketsShowOnThePurchasedPageWithTheirIdentifierPriceTimeCountdownAndQr() {
        open()
        // a page per ticket kind on sale
        assertEquals(listOf("30 minutes", "Type", "Adult", "Price", "0.75€", "Buy"), texts(kind(3).requireView()))
        // One plus tap makes a count of 2: 2 × 0.75 = 1.5€.
        assertTrue(order(kind(3), more = 1).containsAll(listOf("Count", "2", "Total", "1.5€")))
        val tickets = purchased(2)
        // After the purchase, the outer pager moves to the purchased page, at position 2.
        assertEquals(2, pager(screen, R.id.publicTransportViewPager).currentItem)
        // One order per ticket, although both were bought in one dialog.
        val orders = AppHost.backend.transportOrders(account)
        assertEquals(2, orders.size)
        // the newest first
        val shown = tickets[0]
        // The last order in the backend's list is the newest, which the purchased page shows
        // first.
        val order = orders.last()
        assertTrue(texts(shown.requireView()).containsAll(listOf("30 minutes", "Adult", "0.75€", "Ticket ID: ${order.getString("identifier")}",
            SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.ENGLISH).format(order.getLong("createdAt")))))
        assertEquals(order.getString("qrContent"), qr(shown.requireView().findViewById(R.id.qrCodeImageView)))
        val left = seconds(text(shown, R.id.remainsTextView))
        // A 30-minute ticket counts down from 1800 seconds; up to ten seconds may already have
        // passed.
        assertTrue(left in 1790..1800)
        later(60_000)
        // Sixty seconds of looper time must take exactly 60 off the countdown.
        assertEquals(left - 60, seconds(text(shown, R.id.remainsTextView)))

        // buy another: one more of the same kind
        shown.requireView().findViewById<View>(R.id.buyAnotherTicketButton).performClick()
        purchased(3)
        // All three orders are for ticket kind 1, the one bought before.
        assertEquals(listOf(1L, 1L, 1L), AppHost.backend.transportOrders(account).map { it.getJSONObject("ticket").getLong("id") })
    }

    @Test
    fun aTicketWhoseValidityEndsIsGoneFromTheListItsEndReloads() {
        open()
        order(kind(3))
        val ticket = purchased(1)[0]
        // The ticket's end is moved to one second from now on the backend; the app learns of it
        // only when its own countdown ends and it reloads.
        AppHost.backend.transportOrders(account)[0].put("validTo", System.currentTimeMillis() + 1000)
        // Lets the displayed countdown run out, plus one second, so that its end triggers the
        // reload.
        later((seconds(text(ticket, R.id.remainsTextView)) + 1) * 1000)
        assertTrue(AppHost.idleUntil { page<PurchasedTicketFragment>("f2").requireView().findViewById<View>(R.id.noTicketsConstraintLayout).isShown })
        assertTrue(texts(page<PurchasedTicketFragment>("f2").requireView()).contains("You have no tickets"))
    }

    @Test
    fun aTicketValidAfterADelayCountsTheDelayDownBeforeItsValidity() {
        open()
        // Position 2 is the reduced kind, at 0.5€.
        assertEquals(listOf("30 minutes", "Type", "Reduced", "Price", "0.5€", "Buy"), texts(kind(3, 2).requireView()))
        order(kind(3, 2))
        val ticket = purchased(1)[0]
        assertTrue(ticket.requireView().findViewById<View>(R.id.delayTimeConstraintLayout).isShown)
        // This kind becomes valid only after a delay of about two minutes, so 110 to 120 seconds
        // remain.
        assertTrue(seconds(text(ticket, R.id.delayTextView)) in 110..120)
        // 121 seconds takes the clock past the end of the delay.
        later(121_000)
        assertFalse(ticket.requireView().findViewById<View>(R.id.delayTimeConstraintLayout).isShown)
        // then the whole interval counts down
        assertTrue(seconds(text(ticket, R.id.remainsTextView)) in 1795..1800)
    }

    @Test
    fun theQuantityStaysFromOneToTen() {
        open()
        val kind = kind(3, 1)
        kind.requireView().findViewById<View>(R.id.buyTicketButton).performClick()
        AppHost.idle()
        val dialog = kind.childFragmentManager.findFragmentByTag("ticketQuantityDialogFragment") as DialogFragment
        // Eleven taps in each direction, one more than the range of 1 to 10 allows, so both limits
        // are reached.
        val tap = { id: Int -> repeat(11) { dialog.requireView().findViewById<View>(id).performClick(); AppHost.idle() } }
        tap(R.id.plusImageButton)
        // Kind 1 costs 1.25€, so 10 × 1.25 = 12.5€.
        assertEquals(listOf("10", "12.5€"), listOf(text(dialog, R.id.countTextView), text(dialog, R.id.priceSumTextView)))
        tap(R.id.minusImageButton)
        assertEquals(listOf("1", "1.25€"), listOf(text(dialog, R.id.countTextView), text(dialog, R.id.priceSumTextView)))
    }

    @Test
    fun anOrderTheBackendRefusesIsToldAndLeavesTheUserOnTheTickets() {
        open()
        val kind = kind(3)
        AppHost.backend.transportTickets().remove(0) // withdrawn from sale since the list was loaded
        order(kind)
        // The backend's error message appears as a toast.
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == "Not found." })
        // The user stays on Buy ticket, at position 1.
        assertEquals(1, pager(screen, R.id.publicTransportViewPager).currentItem)
        assertTrue(AppHost.backend.transportOrders(account).isEmpty())
    }

    @Test
    fun aSessionTheBackendEndedGetsThePurchasedPageRefusedAndTold() {
        open()
        // Revoked after the screen opens, so the purchased page's load is the first request to be
        // refused.
        AppHost.backend.revoke(account)
        tapServiceMenu(activity, "Purchased")
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == "You are not logged in." })
    }

    @Test
    fun backInTheAppThePurchasedTicketsAreLoadedAgain() {
        open()
        order(kind(3))
        val before = purchased(1)[0]
        // A minute passes, so a reloaded countdown can be told apart from the old one.
        later(60_000)
        // the backend shortens the ticket while the app is away
        AppHost.backend.transportOrders(account)[0].put("validTo", System.currentTimeMillis() + 600_000)
        // Pausing and resuming the activity makes the purchased page load again.
        controller.pause().resume()
        // A new fragment instance, not the old one, shows the reloaded ticket.
        assertTrue(AppHost.idleUntil { purchased(1)[0] !== before })
        // 600 seconds from the backend's new end, less up to ten seconds.
        assertTrue(seconds(text(purchased(1)[0], R.id.remainsTextView)) in 590..600)
    }

    @Test
    fun theTotalOfThreeTicketsAtOneFortyShowsToTheCent() {
        // Through prepare, kind 1's price is set to 1.4 before the screen loads.
        open { AppHost.backend.transportTickets().getJSONObject(1).put("price", 1.4) }
        // In doubles, 3 × 1.4 is 4.199999999999999, so the total must be rounded to show 4.2€; the
        // message prints the dialog's texts on failure.
        order(kind(3, 1), more = 2).let { assertTrue("$it", it.containsAll(listOf("Count", "3", "Total", "4.2€"))) }
    }
}
