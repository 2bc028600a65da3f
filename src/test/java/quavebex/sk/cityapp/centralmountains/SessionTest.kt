/*
 * Exercises the session's life cycle against the test backend. It covers signing in through the
 * toolbar menu, a wrong or empty password, and the toolbar items that depend on login and on the
 * debug flag from /api/settings. It also covers logging out with and without the backend's
 * consent, refreshing an expired token, and the bottom menu's navigation. The helpers build on
 * each other: signIn fills and submits the login form, logIn also waits for the dashboard and a
 * stored token, and logInAndExpire logs in with one-second tokens and sleeps past them. After each
 * test the app is closed and AppHost.forgetEarlierTests is called.
 */
package quavebex.sk.cityapp.centralmountains

import android.content.Context
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import quavebex.sk.cityapp.centralmountains.adapter.BottomMenuAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.DashboardFragment
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import quavebex.sk.cityapp.centralmountains.module.services.fragment.ServicesFragment
import quavebex.sk.cityapp.centralmountains.module.account.fragment.MainFragment as AccountFragment
import quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment as ChatFragment
import quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.MainFragment as TicketsFragment

/** Signing in and out through the toolbar menu, the token's refresh, and the bottom menu. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * Every sign-in in this class uses this login; only the password varies, so the right password
     * and a wrong one can be told apart.
     */
    private val login = "+421900111222"

    @After
    fun forgetThisTest() {
        AppHost.close()
        AppHost.forgetEarlierTests()
    }

    private fun prefs(activity: MainActivity) = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE)
    /**
     * The fragment in the content container, the screen the user sees; it is null while no
     * fragment has been placed there.
     */
    private fun screen(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)
    private fun menu(activity: MainActivity) = AppHost.menuTitles(AppHost.openToolbarMenu(activity))
    /**
     * Null while no dialog is showing, so idleUntil { dialogTexts() != null } waits for the next
     * one; a dismissed dialog is filtered out by isShowing.
     */
    private fun dialogTexts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppHost.texts(it.window!!.decorView) }

    private fun tapMenu(activity: MainActivity, title: Int) =
        AppHost.tapMenuItem(AppHost.openToolbarMenu(activity), activity.getString(title))

    /** Opens the login screen from the toolbar menu, types the credentials and taps sign in. */
    private fun signIn(activity: MainActivity, password: String) {
        tapMenu(activity, R.string.action_bar_menu_login_dashboard)
        val view = (screen(activity) as LoginFragment).requireView()
        val signInButton = view.findViewById<Button>(R.id.signInButton)
        assertTrue(AppHost.idleUntil { signInButton.isEnabled }) // the login form is enabled by /api/account/settings
        view.findViewById<EditText>(R.id.usernameEditText).setText(login)
        view.findViewById<EditText>(R.id.passwordEditText).setText(password)
        signInButton.performClick()
    }

    private fun logIn(activity: MainActivity) {
        signIn(activity, "heslo1234")
        // Both conditions are awaited together, so the assertions that follow read the preferences
        // only after the login's result has been written.
        assertTrue(AppHost.idleUntil { screen(activity) is DashboardFragment && prefs(activity).contains("accessToken") })
    }

    @Test
    fun logInWithPhoneNumberAndPassword() {
        val activity = AppHost.launch().get()
        logIn(activity)
        val prefs = prefs(activity)
        // tokenExpiration is an absolute time in epoch milliseconds, so a fresh token's value lies
        // ahead of now.
        assertTrue(prefs.getLong("tokenExpiration", 0) > System.currentTimeMillis())
        assertTrue(prefs.contains("refreshToken"))
        // The login must also store a SIP password of 64 characters.
        assertEquals(64, prefs.getString("sipPassword", "")!!.length)
        // Once logged in, the first toolbar menu item switches to the logout title.
        assertEquals(activity.getString(R.string.action_bar_menu_logout_dashboard), menu(activity)[0])
    }

    @Test
    fun aWrongPasswordShowsTheLoginFailedDialogAndEmptyFieldsAToast() {
        val activity = AppHost.launch().get()
        signIn(activity, "wrong")
        assertTrue(AppHost.idleUntil { dialogTexts() != null })
        assertTrue(dialogTexts()!!.containsAll(listOf("Login failed", "You could not be logged in.")))
        assertFalse(prefs(activity).contains("accessToken"))
        assertTrue(screen(activity) is LoginFragment)

        // With the dialog dismissed and the password emptied, the app refuses the sign-in with a
        // toast asking for credentials instead of a dialog.
        ShadowDialog.getLatestDialog().dismiss()
        val view = screen(activity)!!.requireView()
        view.findViewById<EditText>(R.id.passwordEditText).setText("")
        view.findViewById<Button>(R.id.signInButton).performClick()
        assertEquals(activity.getString(R.string.login_toast_type_credentials_login), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun toolbarMenuShowsLogInOrOutAndTheDebugItemsOnlyInDebug() {
        val activity = AppHost.launch().get()
        // /api/settings answers debug = true only to a token it issued: logged out, that is data.JWT's
        assertTrue(AppHost.idleUntil { activity.debugMode })
        assertEquals(listOf("Log in", "App info", "Change server"), menu(activity))

        // Switched off before logging in, so the settings fetched after login report debug off and
        // the debug items must leave the menu.
        AppHost.backend.debug = false
        logIn(activity) // the settings reload after login
        assertTrue(AppHost.idleUntil { !activity.debugMode })
        assertEquals(listOf("Log out"), menu(activity))
    }

    @Test
    fun logOutFromTheToolbarEndsTheSessionAndReturnsToTheDashboard() {
        val activity = AppHost.launch().get()
        logIn(activity)
        val prefs = prefs(activity)
        val token = prefs.getString("accessToken", null)
        // as the chat tab stores its account
        prefs.edit().putString("idUserChatStream", "1").putString("tokenUserChatStream", "chat").commit()
        // Position 1 opens City services, so the logout starts from a screen other than the
        // dashboard and the test can check that it returns there.
        AppHost.find<RecyclerView>(activity.window.decorView) { it.adapter is BottomMenuAdapter }
            .findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppHost.idle()
        // From here on, the settings reloaded on logout report debug off, which the wait below
        // uses to detect the reload.
        AppHost.backend.debug = false

        tapMenu(activity, R.string.action_bar_menu_logout_dashboard)
        assertTrue(AppHost.idleUntil { !prefs.contains("accessToken") && !activity.debugMode }) // settings reloaded
        assertFalse(prefs.contains("idUserChatStream") || prefs.contains("tokenUserChatStream"))
        assertTrue(screen(activity) is DashboardFragment)
        // The old token is sent straight to the backend; a 401 shows that the logout ended it on
        // the server's side too.
        val settings = Backend.Request("GET", "/api/settings", emptyMap(), mapOf("authorization" to "Bearer $token"), "")
        assertEquals(401, AppHost.backend.handle(settings).code)
        assertEquals("Log in", menu(activity)[0])
    }

    @Test
    fun aLogoutTheBackendRefusesKeepsTheSessionAndShowsTheDialog() {
        val activity = AppHost.launch().get()
        logIn(activity)
        AppHost.backend.revoke("1") // the session ended elsewhere

        tapMenu(activity, R.string.action_bar_menu_logout_dashboard)
        // The refused logout shows a SimpleMessageFragment; the extra idle lets its dialog appear
        // before its texts are read.
        assertTrue(AppHost.idleUntil { activity.supportFragmentManager.findFragmentByTag("SimpleMessageFragment") != null })
        AppHost.idle()
        assertTrue(dialogTexts()!!.containsAll(listOf("Log out", "Do you want to log out?")))
        // The token stays stored because the backend did not confirm the logout.
        assertTrue(prefs(activity).contains("accessToken"))
    }

    /** Logs in with tokens living one second and lets them expire, on the app's side and the backend's. */
    private fun logInAndExpire(activity: MainActivity): String {
        // The lifetime is shortened only for the tokens this login gets. It is then set back to an
        // hour, so the refresh that follows issues long-lived tokens.
        AppHost.backend.tokenLifetimeSeconds = 1
        logIn(activity)
        AppHost.backend.tokenLifetimeSeconds = 3600
        val token = prefs(activity).getString("accessToken", null)!!
        // A real sleep rather than looper time, because the stored expiration is based on
        // System.currentTimeMillis; 1100 ms exceeds the one-second lifetime.
        Thread.sleep(1100)
        return token
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedBeforeTheNextRequest() {
        val controller = AppHost.launch()
        val expired = logInAndExpire(controller.get())
        // Relaunching makes the app start its requests with the expired token it stored.
        val activity = AppHost.relaunch(controller).get()
        // /api/settings answers debug = true only to a valid token: the refreshed one
        assertTrue(AppHost.idleUntil { activity.debugMode })
        val prefs = prefs(activity)
        assertTrue(prefs.getString("accessToken", null) != expired)
        // A refreshed hour-long token expires well over a minute from now, whereas the old one had
        // already passed.
        assertTrue(prefs.getLong("tokenExpiration", 0) > System.currentTimeMillis() + 60_000)
    }

    @Test
    fun aRefusedRefreshLogsTheUserOut() {
        val controller = AppHost.launch()
        logInAndExpire(controller.get())
        // Revoking after expiry makes the refresh itself fail with the backend's refusal rather
        // than with a network error.
        AppHost.backend.revoke("1")
        val activity = AppHost.relaunch(controller).get()
        val prefs = prefs(activity)
        assertTrue(AppHost.idleUntil { !prefs.contains("accessToken") })
        // The forced logout clears the expiration and the SIP password along with the token.
        assertFalse(prefs.contains("tokenExpiration") || prefs.contains("sipPassword"))
        assertEquals(listOf("Log in"), menu(activity))
    }

    @Test
    fun aRefreshThatCannotReachTheServerKeepsTheSession() {
        val controller = AppHost.launch()
        val expired = logInAndExpire(controller.get())
        // With the backend stopped, the refresh fails to connect instead of being refused, and
        // this must not count as a logout.
        AppHost.backend.stop()
        try {
            val activity = AppHost.relaunch(controller).get()
            AppHost.idleUntil(2000) { false } // the refused connection fails the refresh at once
            assertEquals(expired, prefs(activity).getString("accessToken", null))
        } finally {
            // Restarted even when an assertion fails, so the tests that follow find the backend
            // running.
            AppHost.backend.start()
        }
    }

    @Test
    fun bottomMenuItemsOpenTheirScreensAndBackReturnsToTheDashboard() {
        val activity = AppHost.launch().get()
        val menu = AppHost.find<RecyclerView>(activity.window.decorView) { it.adapter is BottomMenuAdapter }
        val adapter = menu.adapter as BottomMenuAdapter
        // Bottom menu positions 1 to 4 in order; position 0 is the dashboard.
        val screens = listOf(ServicesFragment::class.java, ChatFragment::class.java, AccountFragment::class.java,
            TicketsFragment::class.java)
        for ((index, screen) in screens.withIndex()) {
            // findViewHolderForAdapterPosition gives null for a row that is not laid out, so every
            // item must be on screen.
            menu.findViewHolderForAdapterPosition(index + 1)!!.itemView.performClick()
            AppHost.idle()
            assertTrue(screen.isInstance(screen(activity)))
            // The adapter's selected index follows the tapped position.
            assertEquals(index + 1, adapter.selected)
            activity.onBackPressed()
            AppHost.idle()
            assertTrue(screen(activity) is DashboardFragment)
        }
        // Tapping Home, at position 0, from another tab also leads to the dashboard and resets the
        // selection to 0, unlike the back key used above.
        menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppHost.idle()
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppHost.idle()
        assertTrue(screen(activity) is DashboardFragment)
        assertEquals(0, adapter.selected)
    }
}
