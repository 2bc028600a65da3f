package quavebex.sk.cityapp.centralmountains.module.map.fragment

import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop

/**
 * Orders for MarkersSortingCoroutine. The A comparators compare the distanceFromUser labels as
 * text, for lists labelled "--km" (no location). The B comparators compare the kilometres in
 * labels like "1.50km" as numbers, so "10.00km" comes after "9.00km".
 */
internal class DeviceSortByDistanceA : Comparator<Device> {
    override fun compare(a: Device, b: Device): Int =
        compareValues(a.distanceFromUser, b.distanceFromUser)
}

internal class DeviceSortByDistanceB : Comparator<Device> {
    override fun compare(a: Device, b: Device): Int =
        compareValues(kilometres(a.distanceFromUser), kilometres(b.distanceFromUser))
}

internal class PowerBankSortByDistanceA : Comparator<PowerBankStation> {
    override fun compare(a: PowerBankStation, b: PowerBankStation): Int =
        compareValues(a.distanceFromUser, b.distanceFromUser)
}

internal class PowerBankSortByDistanceB : Comparator<PowerBankStation> {
    override fun compare(a: PowerBankStation, b: PowerBankStation): Int =
        compareValues(kilometres(a.distanceFromUser), kilometres(b.distanceFromUser))
}

internal class StopSortByDistanceA : Comparator<Stop> {
    override fun compare(a: Stop, b: Stop): Int =
        compareValues(a.distanceFromUser, b.distanceFromUser)
}

internal class StopSortByDistanceB : Comparator<Stop> {
    override fun compare(a: Stop, b: Stop): Int =
        compareValues(kilometres(a.distanceFromUser), kilometres(b.distanceFromUser))
}

/**
 * "1.50km" gives 1.5. A label without a number, such as "--km" or null, gives null, which sorts
 * first.
 */
private fun kilometres(distanceFromUser: String?): Double? =
    distanceFromUser?.removeSuffix("km")?.toDoubleOrNull()
