/*
 * Keeps the power bank stations that lie inside a map's visible region, trimmed inward by 5% of
 * its span on each side. The filtering runs on the default dispatcher, and the suspend call waits
 * for it to finish. Results go into one shared list that is reused across calls.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model

import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import com.google.android.gms.maps.model.VisibleRegion
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class VisiblePowerBanks(val powerBankStationList: ArrayList<PowerBankStation>) {

    /**
     * Every call with a non-null region and zoom clears and refills this same list and returns it,
     * so a result a caller got earlier changes as well.
     */
    var filteredPowerBankStationsList: ArrayList<PowerBankStation> = ArrayList()

    suspend fun getVisiblePowerBanks(visibleRegion: VisibleRegion?, zoom: Float?): ArrayList<PowerBankStation> {
        coroutineScope {
            launch(defaultDispatcher) {
                // With a null region or zoom, the list keeps its previous contents and is returned
                // unchanged. Zoom has no other use.
                if (visibleRegion == null || zoom == null) {
                    // Nothing to do...
                    return@launch
                }
                // Despite its name, this holds the south and north latitudes. Coordinate index 1
                // is compared with them, and index 0 with the longitudes.
                val longBounds = doubleArrayOf(
                    visibleRegion.latLngBounds.southwest.latitude,
                    visibleRegion.latLngBounds.northeast.latitude)
                val latBounds = doubleArrayOf(
                    visibleRegion.latLngBounds.southwest.longitude,
                    visibleRegion.latLngBounds.northeast.longitude)

                // Shrink the visible area by 5% on each side
                val longitudeBoundsOffset = 0.05 * (longBounds[1] - longBounds[0])
                // Example for both offsets: latitudes 48.0 to 49.0 give an offset of 0.05, so only
                // 48.05 to 48.95 passes.
                val latitudeBoundsOffset = 0.05 * (latBounds[1] - latBounds[0])

                filteredPowerBankStationsList.clear()
                // A copy: the map's refresh refills the fragment's list on the main thread meanwhile.
                ArrayList(powerBankStationList).forEach { device ->
                    if ((longBounds[0] + longitudeBoundsOffset <= device.coordinates[1]) && (device.coordinates[1] <= longBounds[1] - longitudeBoundsOffset) &&
                        (latBounds[0] + latitudeBoundsOffset <= device.coordinates[0]) && (device.coordinates[0] <= latBounds[1] - latitudeBoundsOffset)
                    )
                        filteredPowerBankStationsList.add(device)
                }
            }
        }.join()
        return filteredPowerBankStationsList
    }

    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default


}
