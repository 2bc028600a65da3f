/*
 * Keeps only the devices lying inside the map's visible region, shrunk by 5% per side.
 * getVisibleDevices scans on the default dispatcher, suspends until done, and returns a list owned
 * by this object that each call refills.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model

import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import com.google.android.gms.maps.model.VisibleRegion
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class VisibleDevices(
    private val devices: ArrayList<Device>
) {
    /**
     * Handed out directly, so a list a caller kept is emptied and refilled by the next call that
     * has a region and zoom.
     */
    private var filteredDevices: ArrayList<Device> = ArrayList()
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    suspend fun getVisibleDevices(
        visibleRegion: VisibleRegion?,
        zoom: Float?
    ): ArrayList<Device> {
        val job = coroutineScope {
            launch(defaultDispatcher) {
                // Zoom is checked only for null; with either argument null the list is left
                // untouched and the previous result is returned.
                if (visibleRegion != null && zoom != null) {
                    val latitudeCoordinates = arrayOf(visibleRegion.latLngBounds.southwest.latitude,
                       visibleRegion.latLngBounds.northeast.latitude)
                    val longitudeCoordinates = arrayOf(visibleRegion.latLngBounds.southwest.longitude,
                        visibleRegion.latLngBounds.northeast.longitude)

                    // Shrink the visible bounds by 5% on each side
                    val latitudeSpan = (latitudeCoordinates[1] - latitudeCoordinates[0]) * 0.05
                    // E.g. west 17.0, east 18.0: span 0.05, so longitudes 17.05..17.95 pass.
                    val longitudeSpan = (longitudeCoordinates[1] - longitudeCoordinates[0]) * 0.05

                    filteredDevices.clear()

                    // A copy: the map's refresh refills the fragment's list on the main thread meanwhile.
                    for (device in ArrayList(devices)) {
                        // Index 1 is compared as latitude and index 0 as longitude; range ends are
                        // inclusive.
                        if (device.coordinates[1].toDouble() in latitudeCoordinates[0] + latitudeSpan..latitudeCoordinates[1] - latitudeSpan) {
                            if (device.coordinates[0].toDouble() in longitudeCoordinates[0] + longitudeSpan..longitudeCoordinates[1] - longitudeSpan) {
                                filteredDevices.add(device)
                            }
                        }
                    }
                }
            }
        }
        job.join()
        return filteredDevices
    }
}
