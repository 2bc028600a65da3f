package quavebex.sk.cityapp.centralmountains.module.map.model

import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import com.google.android.gms.maps.model.VisibleRegion
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the stations whose position lies inside the visible map region, shrunk by 5% on each side.
 */
class VisibleStations(val stations: ArrayList<Station>) {

    var filteredStations: ArrayList<Station> = ArrayList()


    suspend fun getVisibleStations(visibleRegion: VisibleRegion?, zoom: Float?): ArrayList<Station> {
        coroutineScope {
            launch(defaultDispatcher) {
                if (visibleRegion == null || zoom == null) {
                    // Nothing to do...
                    return@launch
                }

                val longBounds = doubleArrayOf(
                    visibleRegion.latLngBounds.southwest.latitude,
                    visibleRegion.latLngBounds.northeast.latitude)
                val latBounds = doubleArrayOf(
                    visibleRegion.latLngBounds.southwest.longitude,
                    visibleRegion.latLngBounds.northeast.longitude)

                // Shrink the visible area by 5% on each side
                val longitudeBoundsOffset = 0.05 * (longBounds[1] - longBounds[0])
                val latitudeBoundsOffset = 0.05 * (latBounds[1] - latBounds[0])

                // Every call returns this same list and clears it here, so a list returned earlier
                // changes too.
                filteredStations.clear()
                // If the region spans the 180th meridian, the southwest longitude is greater than
                // the northeast one, so no station passes.
                // A copy: the map's refresh refills the fragment's list on the main thread meanwhile.
                ArrayList(stations).forEach { station ->
                    if ((longBounds[0] + longitudeBoundsOffset <= station.position.latitude) && (station.position.latitude <= longBounds[1] - longitudeBoundsOffset) &&
                        (latBounds[0] + latitudeBoundsOffset <= station.position.longitude) && (station.position.longitude <= latBounds[1] - latitudeBoundsOffset))
                        filteredStations.add(station)
                }
            }
        }.join()
        return filteredStations
    }

    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default


}
