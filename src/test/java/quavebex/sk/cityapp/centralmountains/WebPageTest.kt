/*
 * Opens the app, taps the banner, then taps "Programme" on the child dashboard so that a
 * WebViewFragment is on top, and keeps the controller, activity and fragment for each test. The
 * tests then act on that fragment's WebView through Robolectric shadows. They check the loaded URL
 * and the progress overlay, how the WebView client routes links, and the JavaScript bridge's share
 * and toast calls.
 */
package quavebex.sk.cityapp.centralmountains

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.ChildDashboardFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.WebViewFragment

/** The in-app web page: the culture dashboard's "Programme" (a WebView action) opens the backend's page. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @After
    fun closeTheApp() = AppHost.close()

    /**
     * The controller is kept so that a test can drive the activity's lifecycle, as the bridge test
     * does.
     */
    private lateinit var app: org.robolectric.android.controller.ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var page: WebViewFragment

    @Before
    fun open() {
        app = AppHost.launch()
        activity = app.get()
        // idleUntil runs the main looper until the condition holds; the assertion fails setup if
        // the banner never appears.
        assertTrue(AppHost.idleUntil { activity.findViewById<View>(R.id.bannerImageView) != null })
        activity.findViewById<View>(R.id.bannerImageView).performClick()
        // The safe-call chain yields a nullable Boolean, so "== true" treats a missing fragment or
        // view as not ready yet.
        assertTrue(AppHost.idleUntil { (AppHost.top(activity) as? ChildDashboardFragment)?.view?.let { "Programme" in AppHost.texts(it) } == true })
        AppHost.tap(AppHost.top(activity)!!.requireView(), "Programme")
        // If the tap opened anything else, this cast throws and every test fails in setup.
        page = AppHost.top(activity) as WebViewFragment
    }

    /** A link tapped in the page, as the WebView hands it to the page's client. */
    private fun link(url: String) = object : WebResourceRequest {
        // The request claims a main-frame, user-gestured GET, as a tapped link would be.
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The page's script calling the bridge object the page was given under [name]. */
    private fun bridge(name: String, text: String) {
        // The shadow returns whatever object the fragment registered under this name with
        // addJavascriptInterface.
        val bridge = shadowOf(page.webView).getJavascriptInterface(name)
        // The bridge's class is not known here, so execute(String) is found and called by
        // reflection; the loop is then idled so work it posts runs.
        bridge.javaClass.getMethod("execute", String::class.java).apply { isAccessible = true }.invoke(bridge, text)
        AppHost.idle()
    }

    @Test
    fun thePageComesFromTheBackendUnderTheProgressOverlayUntilItFinishes() {
        val url = shadowOf(page.webView).lastLoadedUrl
        assertEquals("https://portal.backend.example/pages/programme", url) // the action's value; its empty query adds nothing
        val progress = activity.findViewById<View>(R.id.progressLayout)
        // The overlay must be showing while the page has not yet reported finishing.
        assertTrue(progress.isShown)
        assertEquals(activity.getString(R.string.webview_loading_url), activity.findViewById<TextView>(R.id.progressTextView).text.toString())
        // Robolectric's WebView fetches nothing: the page is reported finished as the web engine would
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, url)
        assertFalse(progress.isShown)
    }

    @Test
    fun mailPhoneAndMapLinksGoOutOtherLinksStayInThePage() {
        val client = shadowOf(page.webView).webViewClient
        // For mail, phone and map addresses, the client must claim the link and start an
        // ACTION_VIEW intent carrying the same URL.
        for (url in listOf("mailto:culture@city.example", "tel:+421900123456", "https://www.google.com/maps/place/City+Theatre")) {
            assertTrue(client.shouldOverrideUrlLoading(page.webView, link(url)))
            // nextStartedActivity removes the intent it returns, so each pass sees only the intent
            // its own link started.
            val out = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to url, out.action to out.dataString)
        }
        // A link to the backend's own pages is left to the WebView, so no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, link("https://portal.backend.example/pages/festival")))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun thePageSharesAndToastsThroughTheAppsBridgeAlsoAfterTheAppWasInTheBackground() {
        // A full background and foreground round trip runs first, so the bridge must still answer
        // after a restart.
        app.pause().stop().restart().start().resume()
        bridge("onShare", "https://portal.backend.example/pages/programme")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "https://portal.backend.example/pages/programme", send.action to send.getStringExtra(Intent.EXTRA_TEXT))
        bridge("onNotificationToast", "Scanned: TICKET-77")
        assertEquals("Scanned: TICKET-77", ShadowToast.getTextOfLatestToast())
    }
}
