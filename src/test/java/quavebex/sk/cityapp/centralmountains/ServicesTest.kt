/*
 * Drives the city services screen with a user already signed in, against the test backend. It
 * takes a password-grant token straight from the backend and writes it into the preferences the
 * app reads. It then taps City services in the bottom menu and waits until the list holds as many
 * items as the backend's services seed. Tapping one service's action must open the child dashboard
 * whose key starts with culture.
 */
package quavebex.sk.cityapp.centralmountains

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.cityapp.centralmountains.adapter.BottomMenuAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.ChildDashboardFragment
import quavebex.sk.cityapp.centralmountains.module.services.fragment.ServicesFragment

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @After
    fun closeTheApp() = AppHost.close()

    @Test
    fun cityServicesShowTheBackendsServicesAndFollowTheirActions() {
        val activity = AppHost.launch().get()
        val account = AppHost.backend.accounts.getValue("1")
        // The token comes from the backend's handler directly, so the login screen is skipped. The
        // login is URL-encoded because the body is form-encoded, where characters such as a plus
        // sign would otherwise decode differently.
        val token = JSONObject(AppHost.backend.handle(Backend.Request("POST", "/auth/token", emptyMap(), emptyMap(),
            "grant_type=password&client_id=app&client_secret=app&username=${java.net.URLEncoder.encode(account.login, "UTF-8")}&password=${account.password}")).body!!)
        activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit() // a logged-in user
            .putString("accessToken", token.getString("access_token")).putString("refreshToken", token.getString("refresh_token"))
            .putLong("tokenExpiration", System.currentTimeMillis() + 3_600_000).apply()

        AppHost.tap(AppHost.find<RecyclerView>(activity.window.decorView) { it.adapter is BottomMenuAdapter }, "City services")
        val seed = JSONArray(AppHost.backend.seed("services.json")).length()
        assertTrue(AppHost.idleUntil { (AppHost.top(activity) as? ServicesFragment)?.recyclerView?.adapter?.itemCount == seed })
        val services = AppHost.top(activity)!!.requireView()
        assertTrue(AppHost.texts(services).containsAll(listOf("Mobility", "Parking", "Culture")))

        AppHost.tap(services, "Programme") // a Dashboard action: the child dashboard "culture"
        assertTrue(AppHost.idleUntil { (AppHost.top(activity) as? ChildDashboardFragment)?.key?.startsWith("culture") == true })
    }
}
