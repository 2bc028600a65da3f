/*
 * Asks Networking to pause the service with the fragment's activeServiceId, which must be non-null
 * when this runs.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import quavebex.sk.cityapp.centralmountains.networking.Networking

internal suspend fun ActiveServiceDetailFragment.pauseDevice() {
    Networking.smartwayDevicePause(this, activeServiceId!!)
}
