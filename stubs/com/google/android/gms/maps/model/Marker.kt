// Stand-in for the Google Maps renderer: a marker kept in its GoogleMap's list. It draws nothing; its
// info window is the view the map's InfoWindowAdapter returns, kept by the map.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    var position: LatLng = checkNotNull(options.getPosition()) { "MarkerOptions has no position" }
    var title: String? = options.getTitle()
    var snippet: String? = options.getSnippet()
    var isVisible: Boolean = options.isVisible()
    var zIndex: Float = options.getZIndex()

    private var iconDescriptor: BitmapDescriptor? = options.getIcon()

    /** The icon last given, through MarkerOptions.icon or setIcon. */
    val icon: BitmapDescriptor? get() = iconDescriptor

    fun setIcon(icon: BitmapDescriptor?) {
        iconDescriptor = icon
    }

    val isInfoWindowShown: Boolean get() = map.infoWindowMarker === this

    fun showInfoWindow() = map.showInfoWindow(this)

    fun hideInfoWindow() = map.hideInfoWindow(this)

    fun remove() = map.removeMarker(this)
}
