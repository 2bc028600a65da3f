/*
 * Picks the stops inside the map's visible bounds, inset by 5% of the span on each edge. The scan
 * runs on the default dispatcher while the caller suspends until it ends; each call clears and
 * refills one shared list, which is also what it returns.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model

import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import com.google.android.gms.maps.model.VisibleRegion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class VisibleStops(
    private val stops: ArrayList<Stop>
) {
    /**
     * The same instance is returned from every call, so a new call empties the list an earlier
     * caller still holds.
     */
    private var filteredStops = ArrayList<Stop>()
    private val defaultDispatcher = Dispatchers.Default

    suspend fun getVisibleStops(visibleRegion: VisibleRegion?, zoom: Float?): ArrayList<Stop> {
        val job = coroutineScope {
            launch(defaultDispatcher) {
                // With a null region or zoom, the list is left as it was and the previous result
                // comes back.
                if (visibleRegion != null && zoom != null) {
                    filteredStops.clear()
                    val latitudes = arrayOf(
                        visibleRegion.latLngBounds.southwest.latitude,
                        visibleRegion.latLngBounds.northeast.latitude
                    )
                    val longitudes = arrayOf(
                        visibleRegion.latLngBounds.southwest.longitude,
                        visibleRegion.latLngBounds.northeast.longitude
                    )
                    // Shrink the visible bounds by 5% on each side
                    val longitudinal = (longitudes[1] - longitudes[0]) * .05
                    // For example, latitudes 48.0 to 48.2 give an inset of 0.01, keeping stops
                    // from 48.01 to 48.19.
                    val latitudinal = (latitudes[1] - latitudes[0]) * .05
                    // A copy: the map's refresh refills the fragment's list on the main thread meanwhile.
                    ArrayList(stops).forEach {
                        // coordinates[1] is compared with the latitudes and coordinates[0] with
                        // the longitudes.
                        if ((latitudes[0] + latitudinal) <= it.coordinates[1] && it.coordinates[1] <= (latitudes[1] - latitudinal)) {
                            if ((longitudes[0] + longitudinal) <= it.coordinates[0] && it.coordinates[0] <= (longitudes[1] - longitudinal)) {
                                filteredStops.add(it)
                            }
                        }
                    }
                }
            }
        }
        job.join()
        return filteredStops
    }
}
