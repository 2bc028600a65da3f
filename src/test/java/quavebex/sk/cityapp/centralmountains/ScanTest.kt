/*
 * Checks what the scanner does with decoded text: city codes open a child dashboard or a web page,
 * a page can ask for a scan and gets the text back through JavaScript, an unknown code shows a
 * dialog, and back returns to the scanner. scan launches signed in, taps the dashboard's scan
 * button and hands the text to decode. decode feeds it to BarcodeView's private result handler as
 * a decode-succeeded message, so it passes through the view's own delivery to the fragment.
 * current reads whatever fragment fills contentLayout, and most assertions compare against it.
 */
package quavebex.sk.cityapp.centralmountains

import android.os.Handler
import android.os.Message
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quavebex.sk.cityapp.centralmountains.AppHost.idle
import quavebex.sk.cityapp.centralmountains.AppHost.idleUntil
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.ChildDashboardFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.WebViewFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @After
    fun closeTheApp() = AppHost.close()

    /**
     * May return null when contentLayout holds nothing, hence the !! and nullable comparisons
     * below.
     */
    private fun MainActivity.current() = supportFragmentManager.findFragmentById(R.id.contentLayout)

    /** Opens the scanner from the dashboard's scan button and has it read [text]. */
    private fun scan(text: String): Pair<MainActivity, ScannerFragment> {
        val activity = AppHost.launchSignedIn().get()
        activity.findViewById<View>(R.id.fakeFAB).performClick()
        // Lets the transaction the click started commit, so current() already returns the scanner.
        idle()
        val scanner = activity.current() as ScannerFragment
        decode(scanner, text)
        return activity to scanner
    }

    /**
     * The camera is the device's part: the decoded [text] reaches the BarcodeView's result handler as its decoder
     * thread hands it on, and the view passes it to the callback [scanner] armed it with, if it is armed.
     */
    private fun decode(scanner: ScannerFragment, text: String) {
        val view = scanner.requireView().findViewById<BarcodeView>(R.id.zxingBarcodeScanner)
        // resultCallback is a private field, read by reflection; unlike calling the fragment's
        // callback directly, this path reaches the fragment only while the view is armed.
        val results = BarcodeView::class.java.getDeclaredField("resultCallback").apply { isAccessible = true }.get(view) as Handler.Callback
        val decoded = BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)
        // The message's what is zxing_decode_succeeded and its obj the result, the shape the
        // view's handler expects from its decoder thread.
        results.handleMessage(Message.obtain(null, com.google.zxing.client.android.R.id.zxing_decode_succeeded, decoded))
    }

    @Test
    fun aCityCodeOpensTheChildDashboardItNames() {
        val (activity, _) = scan("CITY-QR:events")
        assertTrue(idleUntil { activity.current() is ChildDashboardFragment })
        // The scanned code must be turned into the dashboard's "key" argument; here events gives
        // events?district=old-town.
        assertEquals("events?district=old-town", activity.current()!!.requireArguments().getString("key"))
    }

    @Test
    fun aScanAskedForByAWebPageReturnsTheTextToThePage() {
        val (activity, _) = scan("CITY-QR:museum")
        assertTrue(idleUntil { activity.current() is WebViewFragment })
        val page = activity.current() as WebViewFragment
        // the page's script calls the app's "onScan" interface
        val onScan = shadowOf(page.webView).getJavascriptInterface("onScan")
        // The interface object's class may not be public, so execute is invoked reflectively with
        // access forced, as the page's script would call it.
        onScan.javaClass.getMethod("execute").apply { isAccessible = true }.invoke(onScan)
        idle()
        // The scanner opens inside the page's own child fragment manager, not over the activity's
        // contentLayout.
        val scanner = page.childFragmentManager.findFragmentById(R.id.contentLayout) as ScannerFragment
        assertTrue(AppHost.opaque(scanner.requireView())) // the page below does not show through
        decode(scanner, "TICKET-77")
        idle()
        assertEquals("window.onScanned(\"TICKET-77\");", shadowOf(page.webView).lastEvaluatedJavascript)
        // Delivering the text must also remove the scanner from the page.
        assertNull(page.childFragmentManager.findFragmentById(R.id.contentLayout))
    }

    @Test
    fun anUnknownCodeShowsTheFailedScanDialogOverTheScannerWhichReadsTheNextCodeOnceItIsClosed() {
        val (activity, scanner) = scan("SOMETHING-ELSE")
        assertTrue(idleUntil { scanner.childFragmentManager.findFragmentByTag("SimpleMessageFragment") != null })
        // The dialog sits in the scanner's child manager, so the scanner stays the current
        // fragment.
        assertSame(scanner, activity.current())
        val dialog = scanner.childFragmentManager.findFragmentByTag("SimpleMessageFragment") as DialogFragment
        assertEquals(listOf(R.string.scanner_dialog_title_scan_qr_failed_scan, R.string.scanner_dialog_message_not_found_scan, R.string.dialog_ok_button_global)
            .map { activity.getString(it) }, AppHost.texts(dialog.requireDialog().window!!.decorView))
        dialog.dismiss()
        idle()
        // After the dismiss the same scanner must accept the next code.
        decode(scanner, "CITY-QR:events")
        assertTrue(idleUntil { activity.current() is ChildDashboardFragment })
    }

    @Test
    fun backFromTheDashboardOrPageACodeOpenedReturnsToTheScanner() {
        for (code in listOf("CITY-QR:events", "CITY-QR:museum")) {
            // Each code gets its own launch, so the second run does not start from the first one's
            // screens.
            val (activity, scanner) = scan(code)
            assertTrue(idleUntil { activity.current() is ChildDashboardFragment || activity.current() is WebViewFragment })
            activity.onBackPressed()
            idle()
            assertSame(scanner, activity.current())
            // Exactly one fragment may fill contentLayout after back, so back popped the opened
            // screen rather than adding another scanner.
            assertEquals(listOf(scanner), activity.supportFragmentManager.fragments.filter { it.id == R.id.contentLayout })
        }
    }
}
