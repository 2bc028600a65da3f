/*
 * Tests the debug-only toolbar items and the banner shown without a network, against the test
 * backend. debugMenu waits for debug mode before opening the toolbar menu, because the debug items
 * appear only then; switchToRc builds on it to open the server switch, pick the rc preset and
 * save. While signed in, switching servers logs out on the backend before the new URL is stored,
 * and a refused logout leaves both the URL and the session unchanged. The network test calls the
 * app's registered connectivity callbacks with a lost network, then an available one.
 */
package quavebex.sk.cityapp.centralmountains

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.DashboardFragment
import quavebex.sk.cityapp.centralmountains.module.serverchange.ServerChangeFragment

/** The app's shell: the debug menu's app info and server switch, and the banner shown without a network. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @After
    fun forgetThisTest() {
        AppHost.close()
        AppHost.forgetEarlierTests()
    }

    private fun prefs(activity: MainActivity) = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /** Taps the debug menu's [item] once /api/settings switched debug mode on. */
    private fun debugMenu(activity: MainActivity, item: String) {
        assertTrue(AppHost.idleUntil { activity.debugMode })
        AppHost.tapMenuItem(AppHost.openToolbarMenu(activity), item)
    }

    @Test
    fun appInfoShowsTheInstalledVersionAndTheServersChangelogAndNewestVersion() {
        val activity = AppHost.launch().get()
        debugMenu(activity, "App info")
        // The dialog is found by its fragment tag; its view exists at once, but its contents come
        // from two requests.
        val dialog = activity.supportFragmentManager.findFragmentByTag("changelogDialogFragment") as DialogFragment
        val texts = { AppHost.texts(dialog.requireView()) }
        val newest = dialog.requireView().findViewById<TextView>(R.id.lastVersionButton)
        // two answers: the changelog, and the newest version the button names
        assertTrue(AppHost.idleUntil { texts().contains("2.0.0") && newest.text == "2.1.0" })
        // One changelog entry's list of changes appears as a single text, with a newline between
        // the changes.
        assertTrue(texts().containsAll(listOf("Version 1.0.0", "2.1.0", "2.0.0", "New dashboard",
            "Registration with a phone number\nPush notifications for chat messages")))
        newest.performClick() // the newest version's download
        // The button starts an activity carrying the download URL as its data; nextStartedActivity
        // reads that intent without launching anything.
        assertEquals("https://media.example/app/centralmountains-2.1.0.apk", shadowOf(activity).nextStartedActivity.dataString)
    }

    /** Opens the server switch, taps the rc preset and saves. */
    private fun switchToRc(activity: MainActivity) {
        debugMenu(activity, "Change server")
        val view = (AppHost.top(activity) as ServerChangeFragment).requireView()
        view.findViewById<View>(R.id.rcButton).performClick()
        view.findViewById<View>(R.id.saveButton).performClick()
        AppHost.idle()
    }

    @Test
    fun choosingAServerLogsOutAndPointsTheAppAtIt() {
        val activity = AppHost.launchSignedIn().get()
        // Kept so the check below can show that the backend no longer accepts it.
        val token = prefs(activity).getString("accessToken", null)
        switchToRc(activity)
        // Awaited because, when signed in, the URL is stored only after the logout request
        // returns.
        assertTrue(AppHost.idleUntil { prefs(activity).getString("serverUrl", null) == "https://rc.server.example" })
        assertFalse(prefs(activity).contains("accessToken"))
        assertTrue(AppHost.top(activity) is DashboardFragment)
        val settings = Backend.Request("GET", "/api/settings", emptyMap(), mapOf("authorization" to "Bearer $token"), "")
        // A 401 for the old token shows that the switch logged out on the backend as well.
        assertEquals(401, AppHost.backend.handle(settings).code)
    }

    @Test
    fun loggedOutTheChosenServerIsStoredAtOnce() {
        val activity = AppHost.launch().get()
        switchToRc(activity)
        // No wait is needed: signed out, there is no logout to wait for, so the URL is already
        // stored after switchToRc's idle.
        assertEquals("https://rc.server.example", prefs(activity).getString("serverUrl", null))
        assertTrue(AppHost.top(activity) is DashboardFragment)
    }

    @Test
    fun aRefusedLogoutKeepsTheServerAndTheSession() {
        val activity = AppHost.launchSignedIn().get()
        AppHost.backend.revoke("1") // the session ended elsewhere
        switchToRc(activity)
        // The condition is never true, so this only lets two seconds of app time pass for the
        // refused logout to come back.
        AppHost.idleUntil(2000) { false }
        // Neither the new server nor the loss of the session is applied.
        assertFalse(prefs(activity).contains("serverUrl"))
        assertTrue(prefs(activity).contains("accessToken"))
    }

    @Test
    fun losingTheNetworkShowsTheBannerAndGettingItBackHidesIt() {
        val activity = AppHost.launch().get()
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        val banner = activity.findViewById<View>(R.id.noNetworkLayout)
        // A network handle created only to pass to the callbacks.
        val network = ShadowNetwork.newInstance(1)
        // Calls every callback the app registered with the ConnectivityManager, as the system
        // would on losing the network.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        assertTrue(AppHost.idleUntil { banner.visibility == View.VISIBLE })
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        assertTrue(AppHost.idleUntil { banner.visibility == View.GONE })
    }
}
