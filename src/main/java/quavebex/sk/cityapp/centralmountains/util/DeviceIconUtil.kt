/*
 * Maps a service key to a drawable id. Null and unrecognised keys fall back to the bicycle icon,
 * which is also the icon returned for "bicycles".
 */
package quavebex.sk.cityapp.centralmountains.util

import quavebex.sk.cityapp.centralmountains.R

class DeviceIconUtil {
    companion object {

        fun getIcon(service: String?): Int {
            var image = R.drawable.ic_bike
            when {
                // Keys must match exactly, so any difference in case or spacing also falls back to
                // the default icon.
                service == "motor_bikes" -> {
                    image = R.drawable.ic_cux
                }
                service == "scooters" -> {
                    image = R.drawable.ic_scooter
                }
                service == "electric_bicycles" -> {
                    image = R.drawable.ic_ebike
                }
                service == "bicycles" -> {
                    image = R.drawable.ic_bike
                }
                service == "power_banks" -> {
                    image = R.drawable.ic_powerbank_red
                }
            }
            return image
        }
    }
}
