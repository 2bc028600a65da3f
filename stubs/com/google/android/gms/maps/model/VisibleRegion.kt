// Stand-in for the Google Maps renderer: the four corners of the map view on the ground and the
// bounds that hold them, as answered by Projection.
package com.google.android.gms.maps.model

data class VisibleRegion(
    @JvmField val nearLeft: LatLng,
    @JvmField val nearRight: LatLng,
    @JvmField val farLeft: LatLng,
    @JvmField val farRight: LatLng,
    @JvmField val latLngBounds: LatLngBounds
)
