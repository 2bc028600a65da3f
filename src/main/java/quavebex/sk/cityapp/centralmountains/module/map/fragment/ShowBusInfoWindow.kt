/*
 * Fetches one bus's detail, puts its direction into the given info window and reopens that bus's
 * marker window so the new text appears.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import quavebex.sk.cityapp.centralmountains.module.map.adapter.BusInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.cluster.BusesClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import quavebex.sk.cityapp.centralmountains.networking.Networking

internal suspend fun MapsFragment.showBusInfoWindow(bus: Bus, infoWindow: BusInfoWindow) {
    // A null detail result leaves the window and marker untouched.
    Networking.smartwayBusDetail(this, bus.id, viewModel.isLoggedLiveData.value)?.let {
        infoWindow.setDirection(it.direction)
        clusterManagerBuses?.renderer?.run {
            // The marker lookup runs only when the renderer is a BusesClusterRenderer.
            if (this is BusesClusterRenderer) {
                this.getMarker(bus)?.showInfoWindow()
            }
        }
    }
}
