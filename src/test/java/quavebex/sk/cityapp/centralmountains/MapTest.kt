package quavebex.sk.cityapp.centralmountains

import android.Manifest
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.services.fragment.ServicesFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapTest {
    private lateinit var activity: MainActivity
    private val app get() = RuntimeEnvironment.getApplication()
    private val square = LatLng(48.7205, 21.2585)

    /** Signed in, location granted at [at] (or refused later when null): opens the map of [action] from the city services screen. */
    private fun openMap(action: String, at: LatLng? = square): MapsFragment {
        if (at != null) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            LocationServices.getFusedLocationProviderClient(app)
                .setMockLocation(Location("gps").apply { latitude = at.latitude; longitude = at.longitude })
        }
        activity = AppHost.launchSignedIn().get()
        AppHost.backend.dashboards["/services"] = JSONArray().put(JSONObject().put("type", "grid-icon").put("title", "Mobility")
            .put("items", JSONArray().put(JSONObject().put("title", action).put("icon", "https://media.example/i.png")
                .put("action", JSONObject().put("key", "SmartWay").put("value", action)))))
        AppHost.tapBottomMenu(activity, "City services")
        assertTrue(AppHost.idleUntil { AppHost.top(activity).let { it is ServicesFragment && action in AppHost.texts(it.requireView()) } })
        AppHost.tap(AppHost.top(activity)!!.requireView(), action)
        return entered()
    }

    /** The map on top once its enter animation ran to its end and the map it then asks for is ready. */
    private fun entered(): MapsFragment {
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is MapsFragment })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val map = AppHost.top(activity) as MapsFragment
        assertTrue(AppHost.idleUntil { runCatching { map.mMap }.isSuccess })
        return map
    }

    private fun MapsFragment.markerAt(lat: Double, lng: Double) = mMap.markers.firstOrNull { it.position == LatLng(lat, lng) }

    @Test
    fun theMapOfAServiceCentresOnTheUserAndShowsTheItemsTheBackendFindsInTheVisibleBounds() {
        val map = openMap("Scooters")
        assertTrue(AppHost.idleUntil { map.markerAt(48.7203, 21.2581) != null && map.markerAt(48.7210, 21.2590) != null })
        assertEquals(square, map.mMap.cameraPosition.target)
        assertEquals(16f, map.mMap.cameraPosition.zoom)
        assertEquals(listOf("101", "102", "103"), map.devicesList.map { it.id }) // 104 is abroad, outside the bounds asked for
    }
}
