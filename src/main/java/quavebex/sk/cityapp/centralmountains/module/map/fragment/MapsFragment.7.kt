package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleBuses
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleDevices
import quavebex.sk.cityapp.centralmountains.module.map.model.VisiblePowerBanks
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleStations
import quavebex.sk.cityapp.centralmountains.module.map.model.VisibleStops
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.networking.Networking
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.VisibleRegion
import com.google.maps.android.clustering.ClusterManager
import kotlinx.coroutines.launch

class MapsFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    lateinit var mMap: GoogleMap
    /**
     * Bound to the main looper so the polling runnable runs on the UI thread, where mMap may be
     * read.
     */
    private val handler = Handler(Looper.getMainLooper())

    var clusterManagerBuses: ClusterManager<Bus>? = null
    var clusterManagerStation : ClusterManager<Station>? = null

    private var clusterManagerStops : ClusterManager<Stop>? = null
    private var clusterManagerPowerBankStation : ClusterManager<PowerBankStation>? = null
    private var clusterManagerDevices : ClusterManager<Device>? = null

    private lateinit var visibleDevicesOnMap : VisibleDevices
    private lateinit var visibleStationsOnMap : VisibleStations
    private lateinit var visiblePowerBankStationsOnMap : VisiblePowerBanks

    private lateinit var visibleStopsOnMap : VisibleStops
    private lateinit var visibleBusesOnMap : VisibleBuses


    private var visibleRegion: VisibleRegion? = null
    private var zoom: Float? = null

    var selectedServicesItem: ServiceV2? = null

    /**
     * A single Runnable instance is kept so removeCallbacks matches the one that was posted.
     */
    private val getDevicesAndStationsRunnable = Runnable { getDevicesAndStations() }

    private val stationsList = ArrayList<Station>()

    private suspend fun getVisibleDevices(devices : ArrayList<Device>){
        // Each call replaces the wrapper with the new list and filters it by the stored
        // visibleRegion and zoom.
        visibleDevicesOnMap = VisibleDevices(devices);

        var deviceCurrent = visibleDevicesOnMap.getVisibleDevices(visibleRegion,zoom)
        try{
            // Clearing before adding drops items from the previous region, and cluster() redraws
            // the result.
            clusterManagerDevices?.clearItems();
            clusterManagerDevices?.addItems(deviceCurrent);
            clusterManagerDevices?.cluster();
        }catch (e : Exception){
        }
    }
    private suspend fun getVisibleStation(stations : ArrayList<Station>){
        visibleStationsOnMap = VisibleStations(stations);

        var stationCurrent = visibleStationsOnMap.getVisibleStations(visibleRegion,zoom)
        try{
            clusterManagerStation?.clearItems();
            clusterManagerStation?.addItems(stationCurrent)
            clusterManagerStation?.cluster();
            // Station layers are only shown when zoomed in close enough
            var currentZoom = mMap.cameraPosition.zoom

            // Both ends are inclusive, so at zoom 16.9 every layer is hidden and at 17.0 they are
            // shown.
            if(currentZoom>=17&&currentZoom<=25){
                // This walks stationsList, not the stations argument, so it only affects stations
                // held in that list.
                for(station in stationsList){
                    station.showLayer()
                }
            }else{
                for(station in stationsList){
                    station.hideLayer()
                }
            }
        }catch (e : Exception){
        }
    }
    private suspend fun getVisiblePowerBankStations(powerBanks : ArrayList<PowerBankStation>){
        visiblePowerBankStationsOnMap = VisiblePowerBanks(powerBanks);

        var stationCurrent = visiblePowerBankStationsOnMap.getVisibleDevices(visibleRegion,zoom)
        try{
            clusterManagerPowerBankStation?.clearItems();
            clusterManagerPowerBankStation?.addItems(stationCurrent)
            clusterManagerPowerBankStation?.cluster();
        }catch (e : Exception){
        }
    }

    private suspend fun getVisiblePublicTransportBuses(buses : ArrayList<Bus>){
        visibleBusesOnMap = VisibleBuses(buses);
        var busesVar = visibleBusesOnMap.getVisibleBuses(visibleRegion,zoom)
        try{
            clusterManagerBuses?.clearItems();
            clusterManagerBuses?.addItems(busesVar)
            clusterManagerBuses?.cluster();
        }catch (e : Exception){
        }
    }

    private suspend fun getVisiblePublicTransportStops(stops : ArrayList<Stop>){
        visibleStopsOnMap = VisibleStops(stops);
        var stopsVar = visibleStopsOnMap.getVisibleStops(visibleRegion,zoom)
        try{
            clusterManagerStops?.clearItems();
            clusterManagerStops?.addItems(stopsVar)
            clusterManagerStops?.cluster();
        }catch (e : Exception){
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(listServicesItem: ArrayList<Service>): MapsFragment {
            val fragment = MapsFragment()
            val bundle = Bundle()
            // Whatever reads these arguments must use this exact key.
            bundle.putParcelableArrayList("listServicesItem", listServicesItem)
            fragment.arguments = bundle
            return fragment
        }
    }


    private fun getDevicesAndStations() {
        // Dropping any pending run before deciding whether to post again keeps at most one poll
        // queued, even when this is called from several places.
        handler.removeCallbacks(getDevicesAndStationsRunnable);

        // A null service or action also takes this branch, because null never equals "Parking".
        if(selectedServicesItem?.action?.value != "Parking"){
            if(this::mMap.isInitialized){
                var typeDevice = ""

                // Converts the camel case action value to snake case, e.g. "OccupanceBike" -> "occupance_bike"
                selectedServicesItem?.action?.value?.let { typeS ->  typeDevice = typeS.mapIndexed { i ,char -> if(i!=0&&char.isUpperCase()) "_${char.lowercaseChar()}" else char.lowercase() }.joinToString(separator = "")  }
                lifecycleScope.launch {
                    // Bounds are read when the coroutine runs, so the request covers the camera
                    // position at that moment.
                    Networking.smartwayDevices(this@MapsFragment, typeDevice ,  mMap.projection.visibleRegion.latLngBounds);
                }
            }
            // This is posted even when the map is not ready yet, so polling continues every 10 s
            // until the service changes to "Parking".
            handler.postDelayed(getDevicesAndStationsRunnable, 10000);
        }else{
            if(this::mMap.isInitialized){
                viewModel.zones.value?.let { parkingZones ->
                    for(zone in parkingZones){
                        zone.createLayer(mMap);
                        zone.showLayer();
                    }
                }
            }else{
                // In the parking branch, retries happen every 2 s only while the map is not ready;
                // once the zones are drawn, nothing is reposted.
                handler.postDelayed(getDevicesAndStationsRunnable, 2000);
            }
        }
    }
}
