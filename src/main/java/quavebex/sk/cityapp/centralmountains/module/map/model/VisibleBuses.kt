/*
 * Keeps only the buses inside the map's visible region, shrunk by 5% per side. getVisibleBuses
 * scans on the default dispatcher, suspends until done, and returns one list owned by this object,
 * refilled by each call.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model

import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import com.google.android.gms.maps.model.VisibleRegion
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class VisibleBuses(
    private val buses: ArrayList<Bus>
) {
    /**
     * Returned as is, so the list a caller holds changes on the next call that has both a region
     * and a zoom.
     */
    private var filteredBuses: ArrayList<Bus> = ArrayList()
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    suspend fun getVisibleBuses(
        visibleRegion: VisibleRegion?,
        zoom: Float?
    ): ArrayList<Bus> {
        val job = coroutineScope {
            launch(defaultDispatcher) {
                // Zoom is only tested for null; if either argument is null nothing is cleared and
                // the last result comes back.
                if (visibleRegion != null && zoom != null) {
                    val latitudeCoordinates = arrayOf(visibleRegion.latLngBounds.southwest.latitude,
                       visibleRegion.latLngBounds.northeast.latitude)
                    val longitudeCoordinates = arrayOf(visibleRegion.latLngBounds.southwest.longitude,
                        visibleRegion.latLngBounds.northeast.longitude)

                    // Shrink the visible bounds by 5% on each side
                    val latitudeSpan = (latitudeCoordinates[1] - latitudeCoordinates[0]) * 0.05
                    // E.g. southwest 48.0, northeast 49.0: span 0.05, so latitudes 48.05..48.95
                    // pass.
                    val longitudeSpan = (longitudeCoordinates[1] - longitudeCoordinates[0]) * 0.05

                    filteredBuses.clear()

                    // A copy: the map's refresh refills the fragment's list on the main thread meanwhile.
                    for (bus in ArrayList(buses)) {
                        // Index 1 is read as latitude, index 0 as longitude; both range ends are
                        // inclusive.
                        if (bus.coordinates[1].toDouble() in latitudeCoordinates[0] + latitudeSpan..latitudeCoordinates[1] - latitudeSpan) {
                            if (bus.coordinates[0].toDouble() in longitudeCoordinates[0] + longitudeSpan..longitudeCoordinates[1] - longitudeSpan) {
                                filteredBuses.add(bus)
                            }
                        }
                    }
                }
            }
        }
        job.join()
        return filteredBuses
    }
}
