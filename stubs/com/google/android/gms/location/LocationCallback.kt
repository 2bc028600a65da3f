// Stand-in for fused location: receives the positions FusedLocationProviderClient delivers.
package com.google.android.gms.location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
