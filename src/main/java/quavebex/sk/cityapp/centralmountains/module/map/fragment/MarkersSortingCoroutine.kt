/*
 * Computes each marker's distance from the user's current location, stores it as formatted text on
 * the marker, and sorts the markers. The result is published by writing a shared reference, which
 * the caller reads after invoke returns. The element type is chosen from the list's last item.
 * Devices, power bank stations and stops go through the same steps, each with its own pair of
 * comparators. A fixed delay ends every run.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.location.Location
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * The list itself is not modified, but each item's distanceFromUser is overwritten, and sortedList
 * receives a newly built list.
 */
class MarkersSortingCoroutine(private val list: ArrayList<*>,
    private val sortedList: Ref.ObjectRef<ArrayList<*>>,
    private val fragment: MapsFragment
) {
    suspend operator fun invoke()
    {
        // last() throws NoSuchElementException on an empty list, so callers must pass at least one
        // item. Every item is cast to the last item's type, so a mixed list throws
        // ClassCastException. If the last item matches none of the three types, sortedList keeps
        // its previous value.
        if(list.last() is Device)
        {
            var sortedDevicesList = arrayListOf<Device>()
            list.forEach {
                val device = it as Device
                val results = FloatArray(1)
                if(fragment.currentLocation != null) {
                    // Coordinates are read with longitude at index 0 and latitude at index 1;
                    // distanceBetween writes the distance in metres into results[0].
                    Location.distanceBetween(
                        fragment.currentLocation!!.latitude,
                        fragment.currentLocation!!.longitude,
                        device.coordinates[1].toDouble(),
                        device.coordinates[0].toDouble(),
                        results
                    )
                    // Converts metres to kilometres with two decimals in the default locale, and
                    // the comma replacement gives the same text in decimal-comma locales. For
                    // example, 1234.5 m formats as "1,23" there and ends as "1.23km".
                    device.distanceFromUser =
                        "${String.format("%.2f", results[0] / 1000).replace(",", ".")}km"
                    sortedDevicesList.add(device)
                }
                else
                {
                    // With no known location every item gets the "--km" placeholder instead of a
                    // number.
                    device.distanceFromUser = "--km"
                    sortedDevicesList.add(device)
                }
            }
            // currentLocation is checked per item, and only the last item's text chooses the
            // comparator: B when a distance was computed, A when the placeholder was set. A list
            // of one item is left unsorted.
            if(sortedDevicesList.last().distanceFromUser != "--km") {
                if (sortedDevicesList.size > 1) {
                    sortedDevicesList.sortWith(DeviceSortByDistanceB())
                }
            }
            else
            {
                if (sortedDevicesList.size > 1) {
                    sortedDevicesList.sortWith(DeviceSortByDistanceA())
                }
            }
            // Writing element is the only way the sorted list reaches the caller.
            sortedList.element = sortedDevicesList
        } else if(list.last() is PowerBankStation)
        {
            // Same steps as the device branch, using the power bank comparators.
            var sortedPowerBankList = arrayListOf<PowerBankStation>()
            list.forEach {
                val powerBank = it as PowerBankStation
                val results = FloatArray(1)
                if(fragment.currentLocation != null) {
                    Location.distanceBetween(
                        fragment.currentLocation!!.latitude,
                        fragment.currentLocation!!.longitude,
                        powerBank.coordinates[1].toDouble(),
                        powerBank.coordinates[0].toDouble(),
                        results
                    )
                    powerBank.distanceFromUser = "${String.format("%.2f", results[0]/1000).replace(",", ".")}km"
                    sortedPowerBankList.add(powerBank)
                }
                else
                {
                    powerBank.distanceFromUser = "--km"
                    sortedPowerBankList.add(powerBank)
                }
            }
            if(sortedPowerBankList.last().distanceFromUser != "--km") {
                if (sortedPowerBankList.size > 1) {
                    sortedPowerBankList.sortWith(PowerBankSortByDistanceB())
                }
            }
            else
            {
                if (sortedPowerBankList.size > 1) {
                    sortedPowerBankList.sortWith(PowerBankSortByDistanceA())
                }
            }
            sortedList.element = sortedPowerBankList
        } else if(list.last() is Stop)
        {
            // Same steps again for stops, using the stop comparators.
            var sortedStopList = arrayListOf<Stop>()
            list.forEach {
                val stop = it as Stop
                val results = FloatArray(1)
                if(fragment.currentLocation != null) {
                    Location.distanceBetween(
                        fragment.currentLocation!!.latitude,
                        fragment.currentLocation!!.longitude,
                        stop.coordinates[1].toDouble(),
                        stop.coordinates[0].toDouble(),
                        results
                    )
                    stop.distanceFromUser = "${String.format("%.2f", results[0]/1000).replace(",", ".")}km"
                    sortedStopList.add(stop)
                }
                else
                {
                    stop.distanceFromUser = "--km"
                    sortedStopList.add(stop)
                }
            }
            if(sortedStopList.last().distanceFromUser != "--km") {
                if (sortedStopList.size > 1) {
                    sortedStopList.sortWith(StopSortByDistanceB())
                }
            }
            else
            {
                if (sortedStopList.size > 1) {
                    sortedStopList.sortWith(StopSortByDistanceA())
                }
            }
            sortedList.element = sortedStopList
        }
        // The 500 ms pause runs on every call, whichever branch was taken, so the caller resumes
        // no sooner than half a second later; delay also lets cancellation end the call here.
        delay(500)
    }
}
