// Stand-in for the Google Maps renderer: the map's UI switches, kept as set.
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled: Boolean = true
}
