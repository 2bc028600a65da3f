/*
 * Sets up marker clustering on a Google map for one selected city service. newInstance packs a
 * service list into the fragment's arguments. prepareClustersManagers reads the selected service's
 * action value to decide which ClusterManagers to build, and all of them share the fragment's map
 * and markerManager. Each manager gets its own renderer, a cluster-tap handler that zooms two
 * levels in, and an item-tap handler that opens an info window or, for stops, fetches departures
 * once the camera settles. Bus and station taps share listItem: each tap resets it and observes it
 * again, so the open window follows the latest list. mMap must be assigned and the fragment
 * attached before prepareClustersManagers runs, because it reads mMap and calls requireContext.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.adapter.BusInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.adapter.StationInfoWindow
import quavebex.sk.cityapp.centralmountains.module.map.cluster.BusesClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.cluster.DevicesClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.cluster.PowerBankClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.cluster.StationClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.cluster.StopsClusterRenderer
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.material.snackbar.Snackbar
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.collections.MarkerManager
import kotlinx.coroutines.launch

/**
 * As the map's OnMapReadyCallback and camera-idle listener, it receives the GoogleMap that every
 * cluster manager below draws on through mMap.
 */
class MapsFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    /**
     * Reading this lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, and prepareClustersManagers and every click handler it
     * installs read it.
     */
    private lateinit var mMap: GoogleMap
    /**
     * Its action.value picks the branch in prepareClustersManagers; when it is null, only the
     * station manager is built, because the exclusion test for the three names is then false.
     */
    private var selectedServicesItem: ServiceV2? = null
    /**
     * Each manager stays null until its branch runs; a later call to prepareClustersManagers
     * simply reassigns the field with a fresh manager.
     */
    private var clusterManagerStation: ClusterManager<Station>? = null
    private var clusterManagerDevices: ClusterManager<Device>? = null
    private var clusterManagerBuses: ClusterManager<Bus>? = null
    private var clusterManagerStops: ClusterManager<Stop>? = null
    private var clusterManagerPowerBankStation: ClusterManager<PowerBankStation>? = null
    /**
     * Passed to every ClusterManager built here, so each manager's marker collection lives in this
     * one MarkerManager.
     */
    private var markerManager: MarkerManager? = null
    private var markerCollection: MarkerManager.Collection? = null
    private var zoom: Float? = null

    companion object {
        /**
         * Fragments are recreated through their no-argument constructor, so the list travels in
         * the arguments Bundle, which the system restores, rather than as a constructor parameter.
         */
        @JvmStatic
        fun newInstance(listServicesItem: ArrayList<Service>): MapsFragment {
            val fragment = MapsFragment()
            val bundle = Bundle()
            // The list must be read back under the same "listServicesItem" key.
            bundle.putParcelableArrayList("listServicesItem", listServicesItem)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Creates the cluster managers, renderers and click handlers for the selected service.
    private fun prepareClustersManagers() {
        // A null service, action or value matches no branch, so no per-service manager is created.
        when (selectedServicesItem?.action?.value) {
            "Bicycles" -> {
                // Bicycles, ElectricBicycles, ElectricMountainBicycles, Scooters and MotorBikes
                // all build clusterManagerDevices the same way, and Bicycles alone sets no battery
                // threshold.
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                // The !! calls hold here: the manager was assigned just above, and matching a
                // string means selectedServicesItem was non-null. The minClusterSize of 3 set next
                // makes two nearby devices draw as two markers, while three or more draw as one
                // cluster icon.
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3

                // Worked example: a tap on a cluster at zoom 14 animates the camera to zoom 16,
                // centred on the cluster's position.
                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    // Returning true marks the click as handled, so the default cluster click
                    // behaviour does not also run.
                    true
                }

                // lifecycleScope dispatches on Main.immediate, so from the main thread this block
                // starts at once. The completion handler ignores its throwable, so
                // deviceInfoWindow runs when the job ends, whether it finished normally or was
                // cancelled with the scope.
                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        if (showCityBus?.data?.aktivna == true) {
                            // Opening any device clears the active bus selection before its info
                            // window appears.
                            showCityBus?.data = ShowCityBus(id = null, aktivna = false)
                        }
                    }.invokeOnCompletion(fun(_: Throwable?) {
                        deviceInfoWindow(item)
                    })
                    // Returning true consumes the marker tap, so the map's default centring and
                    // default info window do not run.
                    true
                }
            }

            "ElectricBicycles" -> {
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                // This is the Bicycles setup plus the service's batteryCritical value passed to
                // the renderer; 0 is used when actionSettings or the value is null.
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3
                (clusterManagerDevices?.renderer as DevicesClusterRenderer)
                    .setBatteryCritical(selectedServicesItem?.actionSettings?.batteryCritical ?: 0)

                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        if (showCityBus?.data?.aktivna == true) {
                            showCityBus?.data = ShowCityBus(id = null, aktivna = false)
                        }
                    }.invokeOnCompletion(fun(_: Throwable?) {
                        deviceInfoWindow(item)
                    })
                    true
                }
            }

            "ElectricMountainBicycles" -> {
                // Identical to the ElectricBicycles branch; only the action value differs.
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3
                (clusterManagerDevices?.renderer as DevicesClusterRenderer)
                    .setBatteryCritical(selectedServicesItem?.actionSettings?.batteryCritical ?: 0)

                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        if (showCityBus?.data?.aktivna == true) {
                            showCityBus?.data = ShowCityBus(id = null, aktivna = false)
                        }
                    }.invokeOnCompletion(fun(_: Throwable?) {
                        deviceInfoWindow(item)
                    })
                    true
                }
            }

            "Scooters" -> {
                // The same device setup again, including the battery threshold.
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3
                (clusterManagerDevices?.renderer as DevicesClusterRenderer)
                    .setBatteryCritical(selectedServicesItem?.actionSettings?.batteryCritical ?: 0)

                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        if (showCityBus?.data?.aktivna == true) {
                            showCityBus?.data = ShowCityBus(id = null, aktivna = false)
                        }
                    }.invokeOnCompletion(fun(_: Throwable?) {
                        deviceInfoWindow(item)
                    })
                    true
                }
            }

            "MotorBikes" -> {
                // The same device setup once more, so all five device values end with one
                // clusterManagerDevices and one DevicesClusterRenderer.
                clusterManagerDevices = ClusterManager(context, mMap, markerManager)
                clusterManagerDevices?.renderer = DevicesClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerDevices!!,
                    selectedServicesItem!!
                )
                (clusterManagerDevices?.renderer as DevicesClusterRenderer).minClusterSize = 3
                (clusterManagerDevices?.renderer as DevicesClusterRenderer)
                    .setBatteryCritical(selectedServicesItem?.actionSettings?.batteryCritical ?: 0)

                clusterManagerDevices?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                clusterManagerDevices?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        if (showCityBus?.data?.aktivna == true) {
                            showCityBus?.data = ShowCityBus(id = null, aktivna = false)
                        }
                    }.invokeOnCompletion(fun(_: Throwable?) {
                        deviceInfoWindow(item)
                    })
                    true
                }
            }

            "Parking" -> {

            }

            "PowerBanks" -> {
                // PowerBanks uses its own manager type, and its renderer takes no service; this
                // value is also one of the three that skip the station manager below.
                clusterManagerPowerBankStation = ClusterManager(context, mMap, markerManager)
                clusterManagerPowerBankStation?.renderer = PowerBankClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerPowerBankStation!!
                )
                (clusterManagerPowerBankStation?.renderer as PowerBankClusterRenderer).minClusterSize =
                    3

                clusterManagerPowerBankStation?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                // As with devices, a tap first clears an active bus selection, and the completion
                // handler then hands the tapped PowerBankStation to powerBankInfoWindow.
                clusterManagerPowerBankStation?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        if (showCityBus?.data?.aktivna == true) {
                            showCityBus?.data = ShowCityBus(id = null, aktivna = false)
                        }
                    }.invokeOnCompletion(fun(_: Throwable?) {
                        powerBankInfoWindow(item)
                    })
                    true
                }
            }

            "PublicTransport" -> {
                clusterManagerBuses = ClusterManager(context, mMap, markerManager)
                // A minClusterSize of 4 lets up to three nearby buses show as separate markers,
                // while four or more merge into one cluster icon.
                clusterManagerBuses?.renderer =
                    BusesClusterRenderer(
                        requireContext(),
                        mMap,
                        clusterManagerBuses!!
                    )
                (clusterManagerBuses?.renderer as BusesClusterRenderer).minClusterSize = 4

                clusterManagerBuses?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                // One adapter is created per setup and shared by every bus tap, so it always holds
                // the bus from the latest tap.
                val busIWAda = BusInfoWindow(requireContext(), mMap)
                // The adapter is set on this manager's own marker collection, so it applies only
                // to bus markers, not to other collections that share markerManager.
                clusterManagerBuses?.markerCollection?.setInfoWindowAdapter(busIWAda)

                clusterManagerBuses?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        // Tapping a bus records its id with aktivna set to false.
                        showCityBus?.data = ShowCityBus(id = item.id, aktivna = false)
                        // Centres on the bus and zooms in two levels over 1000 ms, with no
                        // completion callback.
                        mMap.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                item.position,
                                mMap.cameraPosition.zoom + 2
                            ),
                            1000, null
                        )

                        // The bus is handed to the adapter before any list arrives, so setListItem
                        // always has a bus to pair the list with.
                        busIWAda.setBus(item)

                        // Removing earlier observers first keeps a previous bus click from still
                        // feeding its list into the shared info window adapter.
                        listItem
                            .removeObservers(this@MapsFragment)

                        // The reset is set directly, so the new observer starts from null, not
                        // the previous list.
                        listItem?.value = null

                        // This block runs on every emission, not just the first, so each new list
                        // reaches the adapter and reopens the window on this bus's marker. The
                        // observer stays registered until the next bus or station tap removes it.
                        listItem
                            .observe(this@MapsFragment) {
                                busIWAda
                                    .setListItem(it)

                                // An open client dialog is dismissed so it does not cover the info
                                // window about to be shown.
                                if (client?.isShowing == true)
                                    client?.dismiss()

                                // The tapped Bus's latLng is compared with each marker's position
                                // using LatLng equality, so only a marker at exactly the same
                                // coordinates opens its window.
                                clusterManagerBuses?.markerCollection?.markers?.forEach { marker ->
                                    if (item.latLng == marker.position) {
                                        marker.showInfoWindow()
                                        // return@forEach ends only the current lambda call, so
                                        // later markers are still checked; every marker at the
                                        // same position gets showInfoWindow.
                                        return@forEach
                                    }
                                }
                            }
                    }
                    // Returning false lets the cluster library's default marker-click handling
                    // run, so its usual camera move and info window still happen on top of the
                    // animation above.
                    false
                }
                // Stops get their own manager in the same branch, sharing markerManager with the
                // buses.
                clusterManagerStops = ClusterManager(context, mMap, markerManager)
                // Because stops have a separate manager, bus and stop markers cluster
                // independently: a bus next to a stop never merges with it into one cluster icon.
                clusterManagerStops?.renderer = StopsClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerStops!!
                )
                (clusterManagerStops?.renderer as StopsClusterRenderer).minClusterSize = 4

                clusterManagerStops?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }

                // Zoom stays at its current level; the camera only recentres on the stop.
                clusterManagerStops?.setOnClusterItemClickListener { item ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            item.position,
                            mMap.cameraPosition.zoom
                        ),
                        500,
                        object : GoogleMap.CancelableCallback {
                            // onFinish runs only if the 500 ms animation completes; a camera move
                            // that interrupts it calls onCancel instead, and no departures are
                            // requested.
                            override fun onFinish() {

                                // Without this call, observers left by earlier stop taps would
                                // also fire and open a sheet for each earlier stop.
                                busesStopDepartures
                                    .removeObservers(this@MapsFragment)

                                busesStopDepartures
                                    .observe(this@MapsFragment) {
                                        hideProgress()
                                        // A null value means nothing is shown, but the progress
                                        // indicator has already been hidden.
                                        if (it == null)
                                            return@observe

                                        // childFragmentManager ties the sheet to this fragment,
                                        // and each non-null emission opens another sheet for the
                                        // tapped stop with the departures it received.
                                        StopDepartureBottomSheetDialog(
                                            item,
                                            "Platforma ?",
                                            it
                                        ).show(childFragmentManager, this::class.java.simpleName)

                                        // The callback handle is cleared once departures are
                                        // shown, and also in the completion handler and onCancel.
                                        cancelableA = null
                                    }

                                // A stop without an id fetches nothing, so neither the departures
                                // sheet nor the snackbar appears for it.
                                item.id?.let { id ->
                                    busesStopWindowHolder
                                        .getStopsById(id)
                                        .invokeOnCompletion(
                                            fun(throwable: Throwable?) {
                                                cancelableA = null

                                                // A failed or cancelled request passes a non-null
                                                // throwable, so the "no departures" message appears
                                                // only after a normal completion that left
                                                // busesStopDepartures empty.
                                                if (throwable == null && busesStopDepartures.value == null)
                                                    Snackbar.make(
                                                        binding.root,
                                                        getString(R.string.no_departures),
                                                        Snackbar.LENGTH_LONG
                                                    )
                                                        .show()
                                            })
                                }
                            }

                            override fun onCancel() {
                                cancelableA = null
                            }

                        }
                    )

                    // Returning true stops the default marker handling from moving the camera
                    // while the 500 ms recentring runs.
                    true
                }
            }
        }

        // For example, Scooters builds both the device manager above and this station manager,
        // while PublicTransport builds only buses and stops. A null service or action also passes
        // this test, so stations are then the only layer built.
        if(!(selectedServicesItem?.action?.value == "PowerBanks" ||
                    selectedServicesItem?.action?.value == "Parking" ||
                    selectedServicesItem?.action?.value == "PublicTransport")
        ){

            clusterManagerStation = ClusterManager(context, mMap, markerManager)
            clusterManagerStation?.renderer =
                StationClusterRenderer(
                    requireContext(),
                    mMap,
                    clusterManagerStation!!
                )
            (clusterManagerStation?.renderer as StationClusterRenderer).minClusterSize = 3

            clusterManagerStation?.setOnClusterClickListener { cluster ->
                    mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            cluster.position,
                            mMap.cameraPosition.zoom + 2
                        )
                    )
                    true
                }


            // There is one station adapter per setup, shared by every station tap in the same way
            // as the bus adapter.
            val stationIWAda = StationInfoWindow(requireContext(), mMap)
            // As with buses, the adapter is limited to the station marker collection.
            clusterManagerStation?.markerCollection?.setInfoWindowAdapter(stationIWAda)

            // This mirrors the bus tap but leaves the camera where it is: the station goes to the
            // adapter first, the shared listItem is reset, and a new observer feeds each list into
            // the window.
            clusterManagerStation?.setOnClusterItemClickListener { item ->
                    lifecycleScope.launch {
                        stationIWAda.setStation(item)

                        // This also removes an observer left by a bus tap, because both taps
                        // observe listItem with the fragment as owner, so a bus list cannot reach
                        // the station window.
                        listItem
                            .removeObservers(this@MapsFragment)

                        listItem?.value = null

                        // Selecting a station always clears the bus selection, whether or not one
                        // was active.
                        showCityBus?.data = ShowCityBus(id = null, aktivna = false)

                        listItem
                            .observe(this@MapsFragment) {
                                stationIWAda
                                    .setListItem(it)

                                if (client?.isShowing == true)
                                    client?.dismiss()

                                // The same exact-position match as for buses, checked only against
                                // station markers.
                                clusterManagerStation?.markerCollection?.markers?.forEach { marker ->
                                    if (item.latLng == marker.position) {
                                        marker.showInfoWindow()
                                        return@forEach
                                    }
                                }
                            }
                    }
                    // False lets the default marker click handling open the station's info window
                    // as well.
                    false
                }
        }
    }
}
