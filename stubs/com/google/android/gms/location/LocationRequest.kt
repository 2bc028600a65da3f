// Stand-in for fused location: how often and how precisely updates are wanted, kept as set (the
// stand-in client delivers positions when they are set, whatever the interval).
package com.google.android.gms.location

class LocationRequest private constructor() {
    var interval: Long = 3_600_000L
    var fastestInterval: Long = 600_000L
    var priority: Int = PRIORITY_BALANCED_POWER_ACCURACY

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        @JvmStatic
        fun create(): LocationRequest = LocationRequest()
    }
}
