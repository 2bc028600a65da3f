package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.location.Location
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.launch

class MapsFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    /**
     * Must be assigned before setCurrentLocationOnMap runs, or access throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mMap: GoogleMap
    private var firstSetup = true
    private var zoom: Float? = null

    internal var currentLocation: Location? = null

    /**
     * Managers stay null until created, so the bulk helpers below skip missing ones.
     */
    private var clusterManagerDevices: ClusterManager<Device>? = null
    internal var clusterManagerStation: ClusterManager<Station>? = null
    private var clusterManagerPowerBankStation: ClusterManager<PowerBankStation>? = null
    internal var clusterManagerBuses: ClusterManager<Bus>? = null
    private var clusterManagerStops: ClusterManager<Stop>? = null

    private fun setCurrentLocationOnMap() {
        lifecycleScope.launch {
            // currentLocation must be non-null when this block runs. If it is null, the job fails
            // and the first data load is skipped.
            val latLng = LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
            val cameraPos = CameraPosition.Builder()
                .target(latLng)
                .zoom(16.toFloat())
                .build()
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos))
        }.invokeOnCompletion {
            // After the first successful centring, load the map data once
            if (it == null) {
                // Runs refreshMapData(true) once per fragment instance, and only after a centring
                // that finished normally. A cancelled or failed centring leaves firstSetup true,
                // so a later call can still trigger the load.
                if (firstSetup) {
                    firstSetup = false
                    getViewModel().refreshMapData(true)
                }
            }
        }
    }

    fun clearClusters() {
        clusterManagerDevices?.clearItems()
        clusterManagerStation?.clearItems()
        clusterManagerPowerBankStation?.clearItems()
        clusterManagerBuses?.clearItems()
        clusterManagerStops?.clearItems()
    }

    /**
     * clearItems and item changes only redraw markers after cluster() is called.
     */
    fun clusterClusters() {
        clusterManagerDevices?.cluster()
        clusterManagerStation?.cluster()
        clusterManagerPowerBankStation?.cluster()
        clusterManagerBuses?.cluster()
        clusterManagerStops?.cluster()
    }

}
