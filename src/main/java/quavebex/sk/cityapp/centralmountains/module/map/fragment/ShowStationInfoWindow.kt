/*
 * Loads one parking station's detail, fills the given info window with its description and slot
 * counts, then reopens the station's marker window so it shows the new data.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import quavebex.sk.cityapp.centralmountains.module.map.adapter.StationInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.cluster.StationClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.networking.Networking

internal suspend fun MapsFragment.showStationInfoWindow(
    station: Station,
    infoWindow: StationInfoWindow
) {
    // The selected service item and the current login state go into the request, and the last
    // argument is null.
    Networking.smartwayParkingStationDetail(
        this,
        station.id,
        selectedServicesItem,
        viewModel.isLoggedLiveData.value,
        null
    )?.let {
        infoWindow.setInfoDescription(it.description)
        // Both slot counts are set in one call, total first and used second.
        infoWindow.setChargerSlots(it.allSlots, it.usedSlots)
        clusterManagerStation?.renderer?.run {
            if (this is StationClusterRenderer) {
                this.getMarker(station)?.showInfoWindow()
            }
        }
    }
}
