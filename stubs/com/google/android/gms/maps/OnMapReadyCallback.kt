// Stand-in for the Google Maps renderer: called by MapView.getMapAsync with the view's GoogleMap.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
