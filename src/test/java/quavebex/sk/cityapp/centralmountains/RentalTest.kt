/*
 * Drives the app under Robolectric through renting from the city services map: scanning a device
 * code, signing in from a detail, unlocking a scooter, releasing a power bank, pausing, and ending
 * a ride with its checks and photos. Each test reaches a map with openMap (or fromHome when signed
 * out), clicks a marker to get the detail, and rent taps unlock to reach the active ride or loan
 * screen; check, photo and end then walk the end-of-ride flow. Assertions read both the screens
 * and the in-process backend's mapState and rideMedia, and tests sometimes change that state
 * directly to steer the app. All waiting goes through runUntil, which advances the main looper's
 * clock, so the app's timers and polls fire while the test waits. The lateinit activity is set
 * only in openMap, so every helper that reads top needs openMap (or detail) to have run first.
 */
package quavebex.sk.cityapp.centralmountains

import android.Manifest
import android.location.Location
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.ImageCapture
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.android.gms.location.LocationServices
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import quavebex.sk.cityapp.centralmountains.module.wizard.fragment.MainFragment as WizardFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.CheckDeviceFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.PapersAndPhotosFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment.ActiveServicesFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.camerax.fragment.CameraXFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail.ServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import quavebex.sk.cityapp.centralmountains.module.services.fragment.ServicesFragment
import quavebex.sk.cityapp.centralmountains.util.TimeUtils
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the ride's photos are decoded (ImageDecoder) before their upload
class RentalTest {
    /**
     * Runs after each test, so each test starts from its own launch through AppHost.
     */
    @After
    fun closeTheApp() = AppHost.close()

    /**
     * Assigned only in openMap; reading it earlier throws UninitializedPropertyAccessException,
     * and top and every helper built on it depend on that.
     */
    private lateinit var activity: MainActivity
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read names whatever fragment is on top after the latest navigation; it can
     * be null, hence the top!! and as? casts throughout.
     */
    private val top get() = AppHost.top(activity)
    /**
     * Called in-process through handle and read directly through mapState and rideMedia, so tests
     * can check or change server state between taps.
     */
    private val backend get() = AppHost.backend

    /** Runs the main looper with Robolectric's clock moving on (animations, timers, polls) until [done]. */
    private fun runUntil(done: () -> Boolean) =
        assertTrue(AppHost.idleUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() })

    /**
     * Moves the main looper's clock by ms without checking any condition; used after a screen
     * appears and before its views are checked or tapped, and to let a long span of polling time
     * go by.
     */
    private fun pass(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Reads a TextView's text as a String, so comparisons are against plain strings and never a
     * spanned value.
     */
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    /**
     * The idle after performClick lets work the click posted run before the caller looks at the
     * screen.
     */
    private fun Fragment.tap(id: Int) = requireView().findViewById<View>(id).performClick().also { AppHost.idle() }
    /**
     * isShown is false when the view or any ancestor is not visible, so a hidden frame reads as
     * not shown even when its child is visible.
     */
    private fun Fragment.shown(id: Int) = requireView().findViewById<View>(id).isShown

    /**
     * Signed in or not, at the main square: the map of [action] from the city services screen. With [pulsing] (the badge
     * may pulse without end) frames run only as the clock moves from the tap that opens the map, so no wait loops over them.
     */
    private fun openMap(action: String, signedIn: Boolean = true, pulsing: Boolean = false, prepare: () -> Unit = {}): MapsFragment {
        // Granted, and the position set, before the activity launches, so both are in place the
        // first time the app asks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        LocationServices.getFusedLocationProviderClient(app).setMockLocation(Location("gps").apply { latitude = 48.7205; longitude = 21.2585 })
        activity = (if (signedIn) AppHost.launchSignedIn() else AppHost.launch()).get()
        // Runs after launch but before any navigation, so backend changes it makes, such as the
        // power bank release in withOnlyALoanTheListOpensOnTheLoansWhoseRowOpensTheLoan, exist
        // when the map first loads.
        prepare()
        if (signedIn) {
            // Only the signed-in path goes through City services; the wait below needs action's
            // text inside ServicesFragment before it can be tapped.
            AppHost.offerSmartWayService(action)
            AppHost.tapBottomMenu(activity, "City services")
            runUntil { top.let { it is ServicesFragment && action in AppHost.texts(it.requireView()) } }
            // Set just before the tap, so everything up to the services screen ran with frames
            // unpaused.
            ShadowChoreographer.setPaused(pulsing)
            AppHost.tap(top!!.requireView(), action)
        } else fromHome(action)
        // Both paths end in the same wait for a ready map.
        return map()
    }

    /** The map on top once it is ready. */
    private fun map(): MapsFragment {
        // Reading mMap throws until the fragment's map is set, so runCatching turns "not ready
        // yet" into false rather than failing the wait.
        runUntil { (top as? MapsFragment)?.let { runCatching { it.mMap }.isSuccess } == true }
        return top as MapsFragment
    }

    /** Taps [action]'s tile in the home screen's services grid (its wizard skipped where it comes first). */
    private fun fromHome(action: String) {
        // A missing view, RecyclerView or adapter counts as 0 items, so the wait simply keeps
        // going until the grid holds more than two.
        runUntil { (top?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 2 }
        val home = top!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Positions are scrolled to one at a time with 100 ms passed each, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out; if no tile
        // contains action, firstNotNullOf throws NoSuchElementException and the test fails.
        AppHost.tap((0 until home.adapter!!.itemCount).firstNotNullOf { i ->
            home.scrollToPosition(i); pass(100)
            home.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { action in AppHost.texts(it) }
        }, action)
        // The tile may open its wizard before the map, so either screen ends the wait.
        runUntil { top is MapsFragment || top is WizardFragment }
        (top as? WizardFragment)?.let { AppHost.tap(it.requireView(), "Preskočiť") } // the tile's wizard comes first
    }

    /** The detail the marker at [lat], [lng] of [action]'s map opens. */
    private fun detail(action: String, lat: Double, lng: Double, signedIn: Boolean = true, pulsing: Boolean = false): ServiceDetailFragment =
        marker(openMap(action, signedIn, pulsing), lat, lng)

    /**
     * Markers are matched by exact Double equality, so lat and lng must be the very values the
     * backend places the device at, e.g. 48.7203, 21.2581 for Scooter 101.
     */
    private fun marker(map: MapsFragment, lat: Double, lng: Double): ServiceDetailFragment {
        runUntil { map.mMap.markers.any { it.position.latitude == lat && it.position.longitude == lng } }
        // first cannot throw here, since the wait above proved a matching marker exists.
        map.mMap.clickMarker(map.mMap.markers.first { it.position.latitude == lat && it.position.longitude == lng })
        return loaded()
    }

    private fun loaded(): ServiceDetailFragment {
        // Being on top is not enough: the detail counts as loaded only once its constraintLayout
        // is shown.
        runUntil { (top as? ServiceDetailFragment)?.shown(R.id.constraintLayout) == true }
        return top as ServiceDetailFragment
    }

    /** Unlocks (or releases) what [detail] shows: the ride or loan screen once it has loaded. */
    private fun rent(detail: ServiceDetailFragment): ActiveServiceDetailFragment {
        detail.tap(R.id.unlockButton)
        // view != null is checked first because shown calls requireView, which throws before the
        // fragment's view exists; the loading overlay must then be hidden.
        runUntil { (top as? ActiveServiceDetailFragment)?.let { it.view != null && !it.shown(R.id.loadingConstraintLayout) } == true }
        return top as ActiveServiceDetailFragment
    }

    /** The user's one ride (or loan) as the backend keeps it. */
    private fun entry(loan: Boolean = false) = (if (loan) backend.mapState.loans else backend.mapState.rides)["1"]!!.getJSONObject(0)

    /** The camera is the device's part: [text] goes to the callback the scanner armed its BarcodeView with, which then stops. */
    private fun decode(text: String) {
        val view = top!!.requireView().findViewById<BarcodeView>(R.id.zxingBarcodeScanner)
        // Reads BarcodeView's private callback field by reflection; it is null while decoding is
        // not armed, and the !! then fails the test.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback?
        callback!!.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))
        view.stopDecoding()
    }

    /** In [host]'s frame [frame]: opens the camera with [open], takes a photo (the picture CameraX writes, handed to its capture callback) and accepts it. */
    private fun photo(host: Fragment, open: Int, frame: Int, side: String, width: Int = 640) {
        // Granted before the tap, so the camera fragment can appear in frame with no further step.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        host.tap(open)
        runUntil { host.childFragmentManager.findFragmentById(frame) is CameraXFragment }
        val camera = host.childFragmentManager.findFragmentById(frame) as CameraXFragment
        assertTrue(AppHost.opaque(camera.requireView())) // the screen below does not show through
        pass(500)
        camera.tap(R.id.imageCaptureImageButton)
        // The file's side length follows width at a 4:3 ratio: 640 gives 640×480, 1024 gives
        // 1024×768, so the long side is always width.
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$side.jpg")
        ImageIO.write(BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB), "jpg", file)
        // ImageSaved is the fragment's inner class; its onImageSaved has to show the preview
        // synchronously, since the next line asserts it with no wait.
        camera.ImageSaved(file).onImageSaved(ImageCapture.OutputFileResults(Uri.fromFile(file)))
        assertTrue(camera.shown(R.id.previewPhotoImageView))
        camera.tap(R.id.acceptPhotoImageButton)
        // Accepting must both remove the camera from frame and hide frame; checking only one would
        // pass a half-closed camera.
        runUntil { host.childFragmentManager.findFragmentById(frame) == null && !host.shown(frame) }
    }

    /**
     * Compares the resource the drawable was created from, so it is true only for
     * ic_check_circle_green, whatever the drawable looks like.
     */
    private fun green(fragment: Fragment, id: Int) =
        shadowOf(fragment.requireView().findViewById<ImageView>(id).drawable).createdFromResId == R.drawable.ic_check_circle_green

    /** The end button of the check screen: ends the ride, then waits for the ride screen to show its end. */
    private fun end(ride: ActiveServiceDetailFragment, check: CheckDeviceFragment, photos: Int) {
        // The end button must already be enabled; tests that need it disabled check that before
        // calling end.
        assertTrue(check.requireView().findViewById<View>(R.id.endServiceButton).isEnabled)
        check.tap(R.id.endServiceButton)
        // JSONObject.isNull is true for a missing key as well as a JSON null, so this waits until
        // the backend has recorded an end.
        runUntil { !entry().isNull("end") }
        runUntil { ride.text(R.id.endDateTextView).isNotEmpty() }
        runUntil { !ride.shown(R.id.checkDeviceFrameLayout) }
        val ended = entry()
        // rideMedia is keyed by the ride's id; photos is the count each test took, e.g. 1 for a
        // scooter and 2 for a motorbike.
        assertEquals(photos, backend.rideMedia[ended.getInt("id")]) // each photo went up before the lock
        assertEquals(TimeUtils.getTimeString(ended.getLong("duration"), app), ride.text(R.id.timeTextView))
        // getDouble then a string template, so a price of 0.15 must read "0.15€"; a whole price
        // such as 1 would need "1.0€".
        assertEquals("${ended.getDouble("price")}€", ride.text(R.id.priceTextView))
        assertFalse(ride.shown(R.id.resumePauseServiceButton) || ride.shown(R.id.endServiceButton))
    }

    private fun check(ride: ActiveServiceDetailFragment): CheckDeviceFragment {
        // On the ride screen this button opens the check screen in checkDeviceFrameLayout rather
        // than ending the ride.
        ride.tap(R.id.endServiceButton)
        runUntil { ride.childFragmentManager.findFragmentById(R.id.checkDeviceFrameLayout) is CheckDeviceFragment }
        // Passed before the opacity check, so the check screen's view is settled when it is
        // measured.
        pass(500)
        return (ride.childFragmentManager.findFragmentById(R.id.checkDeviceFrameLayout) as CheckDeviceFragment)
            .also { assertTrue(AppHost.opaque(it.requireView())) } // the ride screen does not show through
    }

    @Test
    fun aScannedDeviceCodeOpensItsDetailAndAnUnknownCodeTheNotFoundDialogThatScansAgain() {
        // After the scan, SW-404 yields the not-found dialog and SW-101 the detail of Scooter 101.
        openMap("Scooters").tap(R.id.scanButton)
        runUntil { top is ScannerFragment }
        decode("SW-404")
        runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val scanner = top as ScannerFragment
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // decode stopped the view, so the dialog's positive button must re-arm it; a non-null
        // callback field shows the scanner reads again.
        runUntil { BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(scanner.zxingBarcodeScanner) != null }
        decode("SW-101")
        val detail = loaded()
        // AppHost.texts lists the detail's texts in order: name, price, then the unlock button's
        // label.
        assertEquals(listOf("Scooter 101", "0.15", app.getString(R.string.detail_rent_vehicle_button_smartway_device_detail)),
            AppHost.texts(detail.requireView()))
        assertEquals("<p>Electric scooter, <b>25 km/h</b></p>",
            shadowOf(detail.requireView().findViewById<android.webkit.WebView>(R.id.descriptionWebView)).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun loggedOutTheDetailOffersTheLoginScreenAfterWhichTheUnlockOpensTheRide() {
        val detail = detail("Scooters", 48.7203, 21.2581, signedIn = false)
        assertEquals(app.getString(R.string.smartway_device_detail_login), detail.text(R.id.unlockButton))
        detail.tap(R.id.unlockButton)
        runUntil { top is LoginFragment }
        val login = top!!.requireView()
        runUntil { login.findViewById<View>(R.id.signInButton).isEnabled } // enabled by /api/account/settings
        login.findViewById<EditText>(R.id.usernameEditText).setText("+421900111222")
        login.findViewById<EditText>(R.id.passwordEditText).setText("heslo1234")
        login.findViewById<View>(R.id.signInButton).performClick()
        fromHome("Scooters") // the sign-in ends on the home screen
        // Signed in now, the map and marker are reached from the home grid without openMap's
        // services path.
        rent(marker(map(), 48.7203, 21.2581))
        assertEquals(101, entry().getJSONObject("device").getInt("id"))
    }

    @Test
    fun unlockingStartsTheRideWhoseScreenFollowsTheBackend() {
        val ride = rent(detail("Scooters", 48.7203, 21.2581))
        val started = entry()
        assertEquals(101, started.getJSONObject("device").getInt("id"))
        assertEquals(listOf("Scooter 101", "0.15€"), listOf(ride.text(R.id.deviceNameTextView), ride.text(R.id.priceTextView)))
        assertEquals(listOf("85%", "30km"), listOf(ride.text(R.id.batteryTextView), ride.text(R.id.distanceTextView)))
        // Characters 11 to 15 of start; for a start shaped like yyyy-MM-ddTHH:mm:ss that is HH:mm.
        assertEquals(started.getString("start").substring(11, 16), ride.text(R.id.startTimeTextView))
        val time = ride.text(R.id.timeTextView)
        // Changing the battery only in the backend proves the screen polls: 84% can reach it only
        // through a fresh request.
        backend.mapState.device("101")!!.getJSONObject("meta").put("battery", 84)
        runUntil { ride.text(R.id.batteryTextView) == "84%" }
        // The ride time text changes as runUntil advances the looper clock, so it is counted from
        // the clock rather than set once.
        assertTrue(ride.text(R.id.timeTextView) != time)
        runUntil { ride.stationsList.map { it.id } == listOf(301) && ride.zonesList.map { it.id } == listOf(401) }
    }

    @Test
    fun anUnlockTheBackendRefusesShowsItsErrorAndGoesBack() {
        val detail = detail("Scooters", 48.7203, 21.2581)
        // Signs in a second account straight against the backend and unlocks device 101 for it, so
        // the device is taken before the test's own user taps unlock.
        val other = JSONObject(backend.handle(Backend.Request("POST", "/auth/token", emptyMap(), emptyMap(),
            "client_id=t&client_secret=t&grant_type=password&username=%2B421900333444&password=heslo5678")).body!!)
        assertEquals(200, backend.handle(Backend.Request("POST", "/v1/smartway/device/101/unlock", emptyMap(),
            mapOf("authorization" to "Bearer ${other.getString("access_token")}"), "")).code)
        detail.tap(R.id.unlockButton)
        runUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.active_service_detail_error_toast_in_use_map) }
        runUntil { top is ServiceDetailFragment }
        // After the refusal, no ride may have been stored for the test's user.
        assertEquals(null, backend.mapState.rides["1"])
    }

    @Test
    fun releasingAPowerBankOpensTheLoan() {
        val loan = rent(detail("PowerBanks", 48.7208, 21.2583))
        // Releasing must leave the station's used slot count at 3, as the backend records it.
        assertEquals(3, backend.mapState.powerBankStation("501")!!.getJSONObject("slots").getInt("used"))
        assertEquals(entry(loan = true).getJSONObject("device").getString("name"), loan.text(R.id.deviceNameTextView))
        assertTrue(loan.shown(R.id.endServicePowerBankConstraintLayout))
        assertFalse(loan.shown(R.id.resumePauseServiceButton))
    }

    @Test
    fun theRideIsPausedAndResumedAndAnEndedRideCannotBePaused() {
        val ride = rent(detail("Scooters", 48.7203, 21.2581))
        ride.tap(R.id.resumePauseServiceButton)
        runUntil { ride.text(R.id.resumePauseServiceButton) == app.getString(R.string.active_service_detail_resume_service_button_map) }
        assertTrue(entry().getJSONObject("status").getBoolean("pause"))
        ride.tap(R.id.resumePauseServiceButton)
        runUntil { ride.text(R.id.resumePauseServiceButton) == app.getString(R.string.active_service_detail_pause_service_button_map) }
        assertFalse(entry().getJSONObject("status").getBoolean("pause"))
        // Marks the ride ended directly in the backend by giving it an end equal to its start, so
        // the next pause request must come back as a conflict.
        entry().put("end", entry().getString("start"))
        ride.tap(R.id.resumePauseServiceButton)
        runUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.toast_request_error_conflict_global) }
    }

    @Test
    fun theListOfActiveServicesOpensTheRide() {
        // pulsing is set because the map's active services badge may pulse without end.
        rent(detail("Scooters", 48.7203, 21.2581, pulsing = true))
        // Two back presses leave the ride screen and then the detail, back to the map with its
        // active services badge.
        activity.onBackPressed()
        activity.onBackPressed()
        runUntil { (top as? MapsFragment)?.shown(R.id.activeServicesConstraintLayout) == true }
        top!!.tap(R.id.activeServicesConstraintLayout)
        runUntil { (top as? ActiveServicesFragment)?.let { "Scooter 101" in AppHost.texts(it.requireView()) } == true }
        AppHost.tap(top!!.requireView(), "Scooter 101")
        runUntil { (top as? ActiveServiceDetailFragment)?.let { it.view != null && it.text(R.id.deviceNameTextView) == "Scooter 101" } == true }
    }

    @Test
    fun withOnlyALoanTheListOpensOnTheLoansWhoseRowOpensTheLoan() {
        val map = openMap("Scooters", pulsing = true) {
            // The app's stored access token lets the release be made as the signed-in user before
            // any map loads, so that user has a loan and no ride.
            val token = app.getSharedPreferences("preferences", 0).getString("accessToken", null)
            assertEquals(200, backend.handle(Backend.Request("POST", "/v1/smartway/station/power_banks/501/release", emptyMap(),
                mapOf("authorization" to "Bearer $token"), "")).code)
        }
        runUntil { map.shown(R.id.activeServicesConstraintLayout) }
        map.tap(R.id.activeServicesConstraintLayout)
        runUntil { (top as? ActiveServicesFragment)?.let { "Power bank 3" in AppHost.texts(it.requireView()) } == true }
        AppHost.tap(top!!.requireView(), "Power bank 3")
        runUntil { (top as? ActiveServiceDetailFragment)?.let { it.view != null && it.text(R.id.deviceNameTextView) == "Power bank 3" } == true }
    }

    @Test
    fun endingAScooterRideTakesTheLeftPhotoThenLocksAndTheScreenStopsFollowing() {
        val ride = rent(detail("Scooters", 48.7203, 21.2581))
        // With charging set in the backend, the check screen must show the charge item green;
        // without it the end button would not become enabled here.
        backend.mapState.device("101")!!.getJSONObject("meta").put("charging", true) // parked at a charging stand
        val check = check(ride)
        runUntil { green(check, R.id.chargeScooterImageView) }
        // The charge check alone is not enough: the end stays disabled until the left photo is
        // taken.
        assertFalse(check.requireView().findViewById<View>(R.id.endServiceButton).isEnabled)
        photo(check, R.id.leftSideLayout, R.id.documentationFrameLayout, "LeftSide")
        end(ride, check, 1)
        // After the end, the battery changes in the backend and 12 s of clock pass, yet the screen
        // must keep 85%, so it no longer polls.
        backend.mapState.device("101")!!.getJSONObject("meta").put("battery", 10)
        pass(12_000)
        // The condition never holds, so this just keeps the host idling for its limit of 500; the
        // result is ignored.
        AppHost.idleUntil(500) { false }
        assertEquals("85%", ride.text(R.id.batteryTextView))
    }

    @Test
    fun endingAMotorbikeRideNeedsThePapersAndBothSidePhotos() {
        val ride = rent(detail("MotorBikes", 48.7195, 21.2595))
        // Motorbike 141 needs the same charging flag; here the papers and two photos are what keep
        // the end disabled.
        backend.mapState.device("141")!!.getJSONObject("meta").put("charging", true)
        val check = check(ride)
        check.tap(R.id.papersLayout)
        runUntil { check.childFragmentManager.findFragmentById(R.id.documentationFrameLayout) is PapersAndPhotosFragment }
        pass(500)
        val papers = check.childFragmentManager.findFragmentById(R.id.documentationFrameLayout) as PapersAndPhotosFragment
        assertTrue(AppHost.opaque(papers.requireView()))
        // All three papers must be ticked before confirming; the check screen only counts them
        // once the papers screen is confirmed.
        listOf(R.id.zelenaKartaCheckImageView, R.id.bielaKartaCheckImageView, R.id.technickyPreukazCheckImageView).forEach { papers.tap(it) }
        papers.tap(R.id.confirmButton)
        runUntil { !check.shown(R.id.documentationFrameLayout) }
        check.tap(R.id.photoLayout)
        runUntil { check.childFragmentManager.findFragmentById(R.id.documentationFrameLayout) is PapersAndPhotosFragment }
        pass(500)
        val photos = check.childFragmentManager.findFragmentById(R.id.documentationFrameLayout) as PapersAndPhotosFragment
        photo(photos, R.id.leftSideLayout, R.id.photoFrameLayout, "LeftSide")
        // One side photo is not enough for a motorbike: the end stays disabled until the right
        // side is taken too.
        assertFalse(check.requireView().findViewById<View>(R.id.endServiceButton).isEnabled)
        photo(photos, R.id.rightSideLayout, R.id.photoFrameLayout, "RightSide")
        photos.tap(R.id.confirmButton)
        runUntil { !check.shown(R.id.documentationFrameLayout) }
        end(ride, check, 2)
    }

    @Test
    fun backStepsOutOfTheCameraThenThePapersThenTheCheckThenTheRide() {
        val ride = rent(detail("MotorBikes", 48.7195, 21.2595))
        val check = check(ride)
        check.tap(R.id.photoLayout)
        runUntil { check.childFragmentManager.findFragmentById(R.id.documentationFrameLayout) is PapersAndPhotosFragment }
        pass(500)
        val photos = check.childFragmentManager.findFragmentById(R.id.documentationFrameLayout) as PapersAndPhotosFragment
        // Granted directly because this test opens the camera without the photo helper.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        photos.tap(R.id.leftSideLayout)
        runUntil { photos.childFragmentManager.findFragmentById(R.id.photoFrameLayout) is CameraXFragment }
        pass(500)
        // Each back press must close only the innermost layer: camera, then the photos screen,
        // then the check screen, then the ride.
        activity.onBackPressed()
        runUntil { photos.childFragmentManager.findFragmentById(R.id.photoFrameLayout) == null && !photos.shown(R.id.photoFrameLayout) }
        assertTrue(check.shown(R.id.documentationFrameLayout))
        activity.onBackPressed()
        runUntil { check.childFragmentManager.findFragmentById(R.id.documentationFrameLayout) == null && !check.shown(R.id.documentationFrameLayout) }
        activity.onBackPressed()
        runUntil { ride.childFragmentManager.findFragmentById(R.id.checkDeviceFrameLayout) == null && !ride.shown(R.id.checkDeviceFrameLayout) }
        activity.onBackPressed()
        runUntil { top is ServiceDetailFragment }
    }

    @Test
    fun aPhotoWhoseLongSideIsTheUploadSizeGoesUpBeforeTheLock() {
        val ride = rent(detail("Scooters", 48.7203, 21.2581))
        backend.mapState.device("101")!!.getJSONObject("meta").put("charging", true)
        val check = check(ride)
        runUntil { green(check, R.id.chargeScooterImageView) }
        // With width 1024 the picture is 1024×768, so its long side is 1024 and one upload must
        // still happen before the lock.
        photo(check, R.id.leftSideLayout, R.id.documentationFrameLayout, "LeftSide", width = 1024)
        end(ride, check, 1)
    }
}
