/*
 * Robolectric tests that drive MainActivity from the city services screen into MapsFragment and
 * check where the camera lands, which markers and polygons are drawn, what info windows and
 * dialogs show, the list panel, the active-services badge and the screens the map opens. Most
 * tests go through openMap: it grants location and sets a mock position, launches through AppHost,
 * lets the test seed the fake backend, taps the service and then waits in entered until the map
 * exists. Time moves only when the test idles through AppHost.idleUntil or pushes the main looper
 * clock, so clock(10_000) is how a test makes the map's periodic refresh happen. The last test
 * shares two CountDownLatch fields with the Held wrapper, so a background filter stops mid-read
 * while a refresh refills the lists.
 */
package quavebex.sk.cityapp.centralmountains

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import androidx.fragment.app.DialogFragment
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment.ActiveServicesFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.ParkingFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PublicTransportFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail.ServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.services.fragment.ServicesFragment
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import kotlinx.coroutines.Job
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MapTest {
    @After
    fun closeTheApp() = AppHost.close()

    /**
     * Kept so tests can pause and resume the activity around system dialogs; set by openMap, which
     * launches a fresh activity on each call.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    /**
     * A getter, so the application is read anew on each use rather than captured before
     * Robolectric sets it up.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The default mock position; tests that leave the camera on the user compare its target with
     * this value exactly.
     */
    private val square = LatLng(48.7205, 21.2585)

    /**
     * Signed in, location granted at [at] (or refused later when null): opens the map of [action] from the city services screen.
     * With [pulsing] (the badge may pulse without end) frames run only as the clock moves from the tap that opens the map,
     * so no wait loops over them.
     */
    private fun openMap(action: String, at: LatLng? = square, pulsing: Boolean = false, prepare: () -> Unit = {}): MapsFragment {
        // With no position the permission is not granted, so the app has to ask and the test can
        // answer with a refusal.
        if (at != null) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            LocationServices.getFusedLocationProviderClient(app)
                .setMockLocation(Location("gps").apply { latitude = at.latitude; longitude = at.longitude })
        }
        // The permission and mock location are set before launch so the map's first location
        // request already finds them.
        controller = AppHost.launchSignedIn()
        activity = controller.get()
        // Runs after launch but before the service is offered and tapped, so backend changes are
        // in place for the map's first load.
        prepare()
        AppHost.offerSmartWayService(action)
        fromServices(action, pulsing)
        return entered()
    }

    private fun fromServices(action: String, pulsing: Boolean = false) {
        AppHost.tapBottomMenu(activity, "City services")
        // The tap needs the services screen on top and already listing the action, otherwise
        // AppHost.tap would look for text that is not there yet.
        assertTrue(AppHost.idleUntil { AppHost.top(activity).let { it is ServicesFragment && action in AppHost.texts(it.requireView()) } })
        // Set on every call, so a test that does not pulse turns off a pause left from an earlier
        // openMap; set before the tap so the opening transition is also driven by the clock.
        ShadowChoreographer.setPaused(pulsing)
        AppHost.tap(AppHost.top(activity)!!.requireView(), action)
    }

    /** The map on top once its enter animation ran to its end and the map it then asks for is ready. */
    private fun entered(): MapsFragment {
        // At this point the map is only on top of the stack, so its animation and the map it asks
        // for may still be pending.
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is MapsFragment })
        repeat(25) { clock(16) } // a frame each step, whether frames are paused or not
        val map = AppHost.top(activity) as MapsFragment
        // mMap is read inside runCatching because reading it fails until the map callback has
        // assigned it.
        assertTrue(AppHost.idleUntil { runCatching { map.mMap }.isSuccess })
        return map
    }

    /** Waits for [done]; a load that finds the map busy draws nothing, so then the next 10-s refreshes are let run, up to three. */
    private fun drawn(done: () -> Boolean) = assertTrue((0..3).any { if (it > 0) clock(10_000); AppHost.idleUntil(4_000, done) })

    /**
     * The position must equal the LatLng exactly, and null means no such marker, whereas marker
     * below throws when no title matches.
     */
    private fun MapsFragment.markerAt(lat: Double, lng: Double) = mMap.markers.firstOrNull { it.position == LatLng(lat, lng) }
    private fun MapsFragment.marker(title: String) = mMap.markers.first { it.title == title }
    /** The texts of the open info window (a view the map draws, in no window of its own). */
    private fun MapsFragment.window() = AppHost.all(mMap.infoWindowView!!).filterIsInstance<TextView>()
        .filter { v -> generateSequence(v as View) { it.parent as? View }.all { it.visibility == View.VISIBLE } }.map { it.text.toString() }
    /**
     * isShown is true only when the view and every ancestor are visible and attached, not just
     * when the view itself is VISIBLE.
     */
    private fun MapsFragment.shown(id: Int) = requireView().findViewById<View>(id).isShown
    /** The back-stack name MainActivity.replaceFragment gave the screen on top. */
    private fun topName() = activity.supportFragmentManager.let { it.getBackStackEntryAt(it.backStackEntryCount - 1).name }
    /**
     * Advances the main looper's virtual time by ms, running every task that falls due, including
     * the map's delayed refreshes.
     */
    private fun clock(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * The fake backend's live JSON of services; a change made here shows up in the answer to the
     * next request.
     */
    private val services get() = AppHost.backend.mapState.services
    /**
     * A one-ride array with fixed ids, duration and price; service is null when the same shape
     * serves as a loan.
     */
    private fun ride(service: String?) = JSONArray().put(JSONObject().put("id", 9).put("device", JSONObject().put("id", 101).put("name", "Scooter 101"))
        .put("duration", 60).put("price", 0.15).put("service", service).put("start", "2026-12-16T08:00:00+0100"))
    /**
     * Waits until the child dialog is resumed, because its window and decor view exist only after
     * it has been shown.
     */
    private fun dialog(map: MapsFragment, tag: String): List<String> {
        assertTrue(AppHost.idleUntil { map.childFragmentManager.findFragmentByTag(tag)?.isResumed == true })
        return AppHost.texts((map.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog().window!!.decorView)
    }

    /** The marker list panel: a tap on its handle slides it out. */
    private fun openList(map: MapsFragment): RecyclerView {
        // The handle gets a tap as a raw down and up pair at the same point, as a user's touch
        // would deliver.
        val handle = map.requireView().findViewById<View>(R.id.listPanelImageButton)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        // 600 ms of clock so the slide-out animation finishes and the RecyclerView is laid out.
        clock(600)
        return map.requireView().findViewById(R.id.mapItemsListRecyclerView)
    }

    /** A pull down on the list panel: the refresh SwipeRefreshLayout starts once its spinner settles. */
    private fun pull(map: MapsFragment) {
        // The private mListener is read by reflection and onRefresh is called directly, which
        // skips the drag gesture and spinner entirely.
        val swipe = map.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Each row becomes the list of its texts, in the order AppHost.texts finds them, so tests
     * compare whole rows.
     */
    private fun rows(list: RecyclerView): List<List<String>> {
        drawn { list.childCount > 0 } // a load that came while the map was busy shows at the next refresh
        return (0 until list.childCount).map { AppHost.texts(list.getChildAt(it)) }
    }

    @Test
    fun theMapOfAServiceCentresOnTheUserAndShowsTheItemsTheBackendFindsInTheVisibleBounds() {
        val map = openMap("Scooters")
        drawn { map.markerAt(48.7203, 21.2581) != null && map.markerAt(48.7210, 21.2590) != null }
        assertEquals(square, map.mMap.cameraPosition.target)
        assertEquals(16f, map.mMap.cameraPosition.zoom)
        // The ids come straight from the fragment's list, so the check covers the filtering by
        // bounds, not just the drawn markers.
        assertEquals(listOf("101", "102", "103"), map.devicesList.map { it.id }) // 104 is abroad, outside the bounds asked for
        // The backend JSON gives coordinates as [longitude, latitude], so this moves device 102 to
        // latitude 48.7198, longitude 21.2575.
        services.getJSONObject("scooters").getJSONArray("devices").getJSONObject(1).put("coordinates", JSONArray("[21.2575, 48.7198]"))
        AppHost.idleUntil(1_000) { false } // the list built off the main thread meanwhile
        clock(10_000) // the next refresh
        // Both halves are needed: the new marker appears and the old one is removed rather than
        // left next to it.
        assertTrue(AppHost.idleUntil { map.markerAt(48.7198, 21.2575) != null && map.markerAt(48.7210, 21.2590) == null })
    }

    @Test
    fun aServiceTheBackendDoesNotKnowShowsTheFailure() {
        // The scooters entry is removed before the map's first load, so that first request already
        // fails.
        openMap("Scooters") { services.remove("scooters") }
        assertTrue(AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.toast_request_error_service_not_supported_global) })
    }

    @Test
    fun refusedLocationShowsTheCountryThenTheLastPositionAndAClusterZoomsIn() {
        val map = openMap("Scooters", at = null)
        // Read right after launch, because the permission request is made while the map opens.
        val asked = shadowOf(activity).lastRequestedPermission
        controller.pause() // the permission dialog covers the app
        // -1 is PackageManager.PERMISSION_DENIED, given for each permission that was asked.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
        controller.resume()
        assertEquals(LatLng(49.0, 19.7), map.mMap.cameraPosition.target)
        assertEquals(6f, map.mMap.cameraPosition.zoom)
        // A marker without a title is taken as the cluster; the three scooters fall into one at
        // country zoom.
        drawn { map.mMap.markers.any { it.title == null } } // the three scooters in town, one cluster
        map.mMap.clickMarker(map.mMap.markers.first { it.title == null })
        AppHost.idle()
        // The cluster tap zooms in from 6 to 8.
        assertEquals(8f, map.mMap.cameraPosition.zoom)
        // A gesture move, not a plain camera move, so the map takes it as the user's own position
        // and keeps it.
        map.mMap.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(LatLng(48.72, 21.25), 12f))
        AppHost.idle()
        activity.onBackPressed()
        AppHost.idle()
        fromServices("Scooters")
        // The map is opened anew from the services screen, and its camera comes back at the
        // position left by the gesture.
        val again = entered()
        assertEquals(LatLng(48.72, 21.25), again.mMap.cameraPosition.target)
        assertEquals(12f, again.mMap.cameraPosition.zoom)
    }

    @Test
    fun stationsShowTheirShapesAtCloseZoomAndTheirChargersAndAZoneItsSpeedLimit() {
        val map = openMap("Scooters")
        drawn { map.mMap.markers.any { it.title == "Main square stand" } }
        // At the starting zoom of 16 only the zone polygon exists; zooming to 17 adds the
        // station's outline.
        assertEquals(1, map.mMap.polygons.size) // the zone; the station's shape waits for a close zoom
        map.mMap.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(map.mMap.cameraPosition.target, 17f))
        AppHost.idle()
        assertEquals(2, map.mMap.polygons.size)
        map.mMap.clickMarker(map.marker("Main square stand"))
        assertTrue(AppHost.idleUntil { map.mMap.infoWindowView != null && "Stand by the fountain" in map.window() })
        // The charger count is checked in the same info window already opened for the stand.
        assertTrue("Free 3 out of 4" in map.window())
        map.mMap.clickMarker(map.marker("Old town"))
        AppHost.idle()
        assertTrue(map.window().containsAll(listOf("Speed limit", "15")))
    }

    @Test
    fun aMotorbikeZoneWithoutSpeedLimitShowsTheLegend() {
        // The start position is set so that both the centre zone and the park zone are in view.
        val map = openMap("MotorBikes", at = LatLng(48.7240, 21.2510)) // between the centre and the park
        assertTrue(AppHost.idleUntil { map.mMap.markers.any { it.title == "Park" } })
        map.mMap.clickMarker(map.marker("Park"))
        // The first call only waits for the legend dialog to be resumed; its texts may fill in
        // after that, so the next assertion keeps polling.
        dialog(map, "legendDialogFragment")
        assertTrue(AppHost.idleUntil { dialog(map, "legendDialogFragment").containsAll(listOf("Centre", "Riding allowed at 30 km/h", "Park", "No parking in the park")) }
            )
    }

    @Test
    fun theListPanelSortsTheItemsByDistanceRefreshesAndOpensADetail() {
        val map = openMap("Scooters")
        // The panel is opened only after all three devices have loaded, so the pull works on a
        // full list.
        assertTrue(AppHost.idleUntil { map.devicesList.size == 3 })
        val list = openList(map)
        pull(map)
        // Distances are measured from the mock position, and rows are ordered nearest first.
        assertTrue(AppHost.idleUntil { rows(list) == listOf(listOf("Device 101", "0.04km"), listOf("Device 102", "0.07km"), listOf("Device 103", "0.47km")) })
        LocationServices.getFusedLocationProviderClient(app).setMockLocation(Location("gps").apply { latitude = 48.7240; longitude = 21.2620 })
        AppHost.idle() // the new position reaches the map
        pull(map)
        // The new position sits on device 103, so after the next pull it is first at 0.00km.
        assertTrue(AppHost.idleUntil { rows(list).firstOrNull() == listOf("Device 103", "0.00km") })
        list.getChildAt(0).performClick()
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is ServiceDetailFragment })
        // The back-stack name tells the device detail apart from the power bank detail, since both
        // use ServiceDetailFragment.
        assertEquals("deviceDetailFragment", topName())
    }

    @Test
    fun aVehicleMarkerOpensItsDetailAndAPowerBankStationItsOwn() {
        // var because the second openMap launches a new activity and returns a new fragment.
        var map = openMap("Scooters")
        drawn { map.markerAt(48.7203, 21.2581) != null }
        map.mMap.clickMarker(map.markerAt(48.7203, 21.2581)!!)
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is ServiceDetailFragment })
        map = openMap("PowerBanks")
        drawn { map.markerAt(48.7208, 21.2583) != null }
        map.mMap.clickMarker(map.markerAt(48.7208, 21.2583)!!)
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is ServiceDetailFragment })
        assertEquals("powerBankDetailFragment", topName())
    }

    @Test
    fun publicTransportShowsBusesWithTheirLineAndDirectionAndStopsWithTheirLines() {
        val map = openMap("PublicTransport")
        drawn { map.mMap.markers.any { it.title == "R1" } && map.markerAt(48.7202, 21.2588) != null }
        map.mMap.clickMarker(map.marker("R1"))
        // The info window must contain exactly these two visible texts and no others.
        assertTrue(AppHost.idleUntil { map.mMap.infoWindowView != null && map.window() == listOf("Line R1", "Direction Railway station") })
        map.mMap.clickMarker(map.markerAt(48.7202, 21.2588)!!)
        clock(500) // the camera moves to the stop, then its lines are asked for
        // The dialog lists the stop's name together with its line and a further value from the
        // stop answer.
        assertTrue(dialog(map, "stopDetailDialogFragment").containsAll(listOf("Main square", "R1", "3")))
        (map.childFragmentManager.findFragmentByTag("stopDetailDialogFragment") as DialogFragment).dismiss()
        AppHost.idle()
        val list = openList(map)
        pull(map) // the open panel fills only on a pull: a load that found the map busy leaves it unset
        assertEquals(listOf("Stop 801"), rows(list).map { it[0] }) // 802 lies outside the bounds asked for
        list.getChildAt(0).performClick()
        AppHost.idle()
        // A tapped row centres the camera on that stop at zoom 19.
        assertEquals(19f, map.mMap.cameraPosition.zoom)
    }

    @Test
    fun parkingShowsTheZonesOfTheAppAndScanAndBuyTicketOpenTheirScreens() {
        var map = openMap("Parking")
        // The three zone polygons come from the app's own asset file, not from the backend.
        assertTrue(AppHost.idleUntil { map.mMap.polygons.size == 3 }) // assets/zony.json
        map.requireView().findViewById<View>(R.id.buyTicketButton).performClick()
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is ParkingFragment })
        map = openMap("PublicTransport")
        map.requireView().findViewById<View>(R.id.buyTicketButton).performClick()
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is PublicTransportFragment })
        map = openMap("Bicycles")
        // Bicycles have no ticket to buy, so that map hides the button and offers the scan button.
        assertFalse(map.shown(R.id.buyTicketButton))
        map.requireView().findViewById<View>(R.id.scanButton).performClick()
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is ScannerFragment })
    }

    @Test
    fun loggedOutTheBuyTicketButtonOpensTheLogin() {
        // Launched without signing in, so this test sets activity itself and never assigns
        // controller.
        activity = AppHost.launch().get()
        // Waits until the home screen's list has more than two items, so the row being looked for
        // may already be loaded.
        assertTrue(AppHost.idleUntil { AppHost.top(activity)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 > 2 })
        val home = AppHost.top(activity)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Each position is scrolled into view and given 100 ms to bind before its holder is read;
        // firstNotNullOf throws when no row holds the text.
        val row = (0 until home.adapter!!.itemCount).firstNotNullOf { i ->
            home.scrollToPosition(i)
            clock(100)
            home.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { "Buy a ticket" in AppHost.texts(it) }
        }
        AppHost.tap(row, "Buy a ticket")
        val map = entered()
        AppHost.tap(map.requireView(), "Log in")
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is LoginFragment })
    }

    @Test
    fun aRideShowsTheActiveServicesBadgeThatOpensTheirList() {
        // The ride is seeded in prepare, before the map makes its first request for rides.
        val map = openMap("Scooters", pulsing = true) { AppHost.backend.mapState.rides["1"] = ride("scooters") }
        assertTrue(AppHost.idleUntil { map.shown(R.id.activeServicesConstraintLayout) })
        map.requireView().findViewById<View>(R.id.activeServicesConstraintLayout).performClick()
        clock(100) // with frames run only by the clock, the screen change waits for the next one
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is ActiveServicesFragment })
    }

    @Test
    fun withoutRidesTheLoansAreAskedOnceAndALoanShowsTheBadgeOnTheNextResume() {
        val map = openMap("Scooters", pulsing = true)
        // Lets the map ask for rides, find none, and then ask for loans and find none.
        AppHost.idleUntil(1_500) { false } // rides, then loans: none
        AppHost.backend.mapState.loans["1"] = ride(null)
        AppHost.idleUntil(1_000) { false } // an answer asking for the loans again would find it now
        assertFalse(map.shown(R.id.activeServicesConstraintLayout))
        // Only a resume asks for loans again, and that second request finds the loan added above.
        controller.pause().resume()
        assertTrue(AppHost.idleUntil { map.shown(R.id.activeServicesConstraintLayout) })
    }

    @Test
    fun withLocationOffTheMapAsksToTurnItOnAndDeclinedShowsTheCityWithoutTheUsersPosition() {
        // With location services switched off, the map has to ask the system to turn them on.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        val map = openMap("Scooters")
        assertTrue(AppHost.idleUntil { shadowOf(activity).lastIntentSenderRequest != null }) // the resolution: turn location on
        controller.pause() // the resolution covers the app, and is declined
        // The same request code is sent back with RESULT_CANCELED, as if the user declined.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_CANCELED, null)
        controller.resume()
        assertEquals(LatLng(48.7200888, 21.2579465), map.mMap.cameraPosition.target) // Košice
        assertEquals(12f, map.mMap.cameraPosition.zoom)
        drawn { map.mMap.markers.isNotEmpty() }
        // With location still off, the user's own position layer stays disabled.
        assertFalse(map.mMap.isMyLocationEnabled)
    }

    @Test
    fun aZoneLargerThanTheVisibleMapAroundTheUserIsDrawn() {
        // A closed ring of [longitude, latitude] points reaching past the visible area on every
        // side of the start position.
        val city = JSONArray("[[[21.2, 48.68], [21.32, 48.68], [21.32, 48.76], [21.2, 48.76], [21.2, 48.68]]]")
        val map = openMap("Scooters") { services.getJSONObject("scooters").getJSONArray("zones").getJSONObject(0).getJSONObject("geometry")
            .getJSONObject("geometry").put("coordinates", city) }
        // The polygon is recognised by one of its corners, which lies off screen.
        drawn { map.mMap.polygons.any { LatLng(48.68, 21.2) in it.points } }
    }

    /**
     * Reset by filteredWhileRefilled before each run; reached counts down when the background
     * filter first reads a held copy.
     */
    private var reached = CountDownLatch(1)
    /**
     * Counted down by the test once the refresh has refilled the list, which lets the waiting
     * filter read on.
     */
    private var refilled = CountDownLatch(1)

    /** Coordinates whose reads off the main thread (the map's filter) wait, once reached, until the test saw the refresh refill the lists. */
    private inner class Held<T>(val of: List<T>) : List<T> by of {
        // The latches are captured when the copy is built, so later resets of the test's fields do
        // not release an older copy.
        private val reached = this@MapTest.reached
        private val refilled = this@MapTest.refilled
        // A thread with no Looper is a background thread; a read on the main thread never waits,
        // and a background one waits at most 10 s.
        private fun hold() { if (Looper.myLooper() == null) { reached.countDown(); refilled.await(10, TimeUnit.SECONDS) } }
        // The element is read first and the wait comes after, so the filter is held while in the
        // middle of the item.
        override fun get(index: Int) = of[index].also { hold() }
        override fun iterator() = of.iterator().also { hold() }
    }

    /** The map of [action] filters its list [name], holding at a copy of its first item [held] put last, while the 10-s refresh refills the list. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> filteredWhileRefilled(action: String, name: String, held: (T) -> T) {
        // Runs four times in one test, each with a new launch through openMap.
        val map = openMap(action)
        // Reads a private field of this fragment by reflection, by name.
        val field = { f: String -> MapsFragment::class.java.getDeclaredField(f).apply { isAccessible = true }.get(map) }
        val list = field(name) as ArrayList<T>
        // Waits until the first load has filled the list and its job has completed, so the camera
        // move below starts a new job.
        assertTrue(AppHost.idleUntil { list.isNotEmpty() && (field("coroutineJob") as Job).isCompleted })
        reached = CountDownLatch(1); refilled = CountDownLatch(1)
        // The copy is built from the first item, but the Held wrapper makes it the only item that
        // stops the filter.
        val item = held(list[0])
        // Added last, so the filter reads the real items before it reaches the held copy.
        list.add(item)
        // Moving to the same target and zoom still makes the camera stop, and that starts the
        // filter.
        map.mMap.moveCameraByGesture(CameraUpdateFactory.newLatLngZoom(map.mMap.cameraPosition.target, map.mMap.cameraPosition.zoom))
        assertTrue(AppHost.idleUntil { reached.count == 0L }) // the filter, started by the camera's stop, reads the copy
        // The completion handler gets null when the job ends normally and the exception when it
        // fails or is cancelled, and that value completes the future.
        val end = CompletableFuture<Throwable?>().also { ended -> (field("coroutineJob") as Job).invokeOnCompletion { ended.complete(it) } }
        clock(10_000)
        // The refill is seen as a non-empty list that no longer holds the copy, compared by
        // identity.
        assertTrue(AppHost.idleUntil { list.isNotEmpty() && list.none { it === item } })
        refilled.countDown()
        assertTrue(AppHost.idleUntil { end.isDone })
        // null means the filter's job ended normally even though its list was refilled under it;
        // the message names the service and list.
        assertNull("$action $name", end.get())
    }

    @Test
    fun aRefreshRefillingTheListsWhileTheMapFiltersThemLeavesTheFilterToEnd() {
        // A station's coordinates sit three levels down in its geometry, so each level is copied
        // to put Held in place.
        filteredWhileRefilled("Scooters", "stationsList") { it: Station ->
            it.copy(stationGeometry = it.stationGeometry.copy(geometry = it.stationGeometry.geometry.copy(coordinates = Held(it.stationGeometry.geometry.coordinates))))
        }
        filteredWhileRefilled("PowerBanks", "powerbankStationList") { it: PowerBankStation -> it.copy(coordinates = Held(it.coordinates)) }
        // Buses and stops share the PublicTransport map but have separate lists, so each is tested
        // on its own.
        filteredWhileRefilled("PublicTransport", "publicTransportBusList") { it: Bus -> it.copy(coordinates = Held(it.coordinates)) }
        filteredWhileRefilled("PublicTransport", "publicTransportStopList") { it: Stop -> it.copy(coordinates = Held(it.coordinates)) }
    }
}
