/*
 * Rebuilds the fragment's station and zone map layers from a devices response; a response of any
 * other type is ignored. Old layers are removed first, then the lists are refilled. Each station
 * layer is created and shown only at zoom 17 to 25, and zones get their layer and a marker in a
 * new collection. A failure on one station or zone is logged, and the rest are still drawn.
 * Finally the clustered stations are recomputed unless the camera is moving.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import android.util.Log
import quavebex.sk.cityapp.centralmountains.module.map.adapter.ZoneInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.SmartWayDevicesResponse

/**
 * Named apart from the member setDevicesAndStations, which would otherwise shadow it.
 */
internal suspend fun ActiveServiceDetailFragment.applyDevicesAndStations(response: Any?) {
    if (response is SmartWayDevicesResponse) {
        val devicesAttributes = response.devices?.devicesAttributes

        // Clears the lists and removes the previous layers before the new data is added, so
        // repeated reloads never draw stations or zones twice.
        removeDevicesAndStations()

        devicesAttributes?.devices?.forEach {
            devicesList.add(it)
        }

        devicesAttributes?.stations?.forEach { station ->
            stationsList.add(station)
        }

        stationsList.forEach { station ->
            try {
                station.createLayer(
                    mMap,
                    requireContext(),
                    markerManager!!,
                    polygonManager!!,
                    polylineManager!!,
                    groundOverlayManager!!
                )
                if (mMap.cameraPosition.zoom in 17f..25f) {
                    station.showLayer()
                } else {
                    station.hideLayer()
                }
            } catch (e: Exception) {
                Log.e("ActiveServiceDetail", "Failed to create or show station layer", e)
            }
        }

        // The old collection is emptied before being replaced, which takes the previous zone
        // markers off the map.
        markerCollection?.clear()
        markerCollection = markerManager?.newCollection()
        markerCollection?.setInfoWindowAdapter(ZoneInfoWindow(requireContext()))
        // A marker with no snippet opens the zone legend and consumes the tap; any other marker
        // returns false, so the ZoneInfoWindow opens as usual.
        markerCollection?.setOnMarkerClickListener { marker ->
            if (marker.snippet == null) {
                showZoneLegend()
                true
            } else {
                false
            }
        }

        devicesAttributes?.zones?.forEach {
            zonesList.add(it)
        }

        zonesList.forEach {
            try {
                it.createLayer(mMap, markerManager!!, polygonManager!!, polylineManager!!, groundOverlayManager!!)
                it.showLayer()
                it.setMarker(markerCollection?.addMarker(it.createMarkerOptions(requireContext())))
            } catch (e: Exception) {
                Log.e("ActiveServiceDetail", "Failed to create zone layer or marker", e)
            }
        }

        // While the camera moves, the refresh is left to onCameraIdle, which re-clusters only once
        // an earlier job has finished.
        if (!isMove) {
            getVisibleStation(stationsList)
        }
    }
}
