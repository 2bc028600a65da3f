/*
 * Checks the first screen after launch. The dashboard fragment in the content container must show
 * the backend's dashboard seed, and the toolbar must be visible with a logo coloured apart from
 * the toolbar's background. The app's own bottom menu must list its five entries in order.
 */
package quavebex.sk.cityapp.centralmountains

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quavebex.sk.cityapp.centralmountains.adapter.BottomMenuAdapter
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.DashboardFragment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun closeTheApp() = AppHost.close()

    @Test
    fun mainActivityShowsToolbarBottomMenuAndTheBackendsDashboard() {
        val activity = AppHost.launch().get()
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.contentLayout) as DashboardFragment
        val items = dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // every seed item is rendered, but the floating buttons, which are drawn beside the list
        val seed = JSONArray(AppHost.backend.seed("dashboard.json")).length()
        assertTrue(AppHost.idleUntil { items.adapter?.itemCount == seed - 1 })
        assertTrue(AppHost.texts(dashboard.requireView()).containsAll(listOf("Welcome", "Report a problem")))

        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        assertEquals(View.VISIBLE, toolbar.visibility)
        // the logo is of a colour of its own on the toolbar
        assertNotEquals((toolbar.background as ColorDrawable).color, (activity.toolbarIconImageView.drawable as GradientDrawable).color!!.defaultColor)
        // The bottom menu is found by its adapter's type, not by a view id.
        val bottomMenu = AppHost.find<RecyclerView>(activity.window.decorView) { it.adapter is BottomMenuAdapter }
        // An exact list, so both the entries and their order are checked.
        assertEquals(listOf("Home", "City services", "Chat", "Account", "Tickets"), AppHost.texts(bottomMenu))
    }
}
