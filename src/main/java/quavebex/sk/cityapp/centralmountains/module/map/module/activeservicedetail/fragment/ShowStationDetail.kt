/*
 * Loads a tapped station's details and, when a result comes back, fills the shared
 * StationInfoWindow with its description and slot counts. It then reopens the station marker's
 * info window so the new content is drawn. A null result leaves the window unchanged.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import quavebex.sk.cityapp.centralmountains.module.map.adapter.StationInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.cluster.StationClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.networking.Networking

internal suspend fun ActiveServiceDetailFragment.showStationDetail(station: Station, infoWindow: StationInfoWindow) {
    Networking.smartwayParkingStationDetail(this, station.id, null, viewModel.isLoggedLiveData.value, service)?.let { detail ->
        infoWindow.setInfoDescription(detail.description)
        infoWindow.setChargerSlots(detail.allSlots, detail.usedSlots)
        clusterManagerStation?.renderer?.let { renderer ->
            (renderer as? StationClusterRenderer)?.getMarker(station)?.showInfoWindow()
        }
    }
}
