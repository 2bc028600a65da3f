// Stand-in for the Google Maps renderer: ground overlays (named by android-maps-utils' data layers)
// kept in their GoogleMap's list with the values they were given; nothing is drawn.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class GroundOverlayOptions {
    private var image: BitmapDescriptor? = null
    private var bounds: LatLngBounds? = null
    private var bearing = 0f
    private var zIndex = 0f
    private var visible = true

    fun image(image: BitmapDescriptor): GroundOverlayOptions = apply { this.image = image }
    fun positionFromBounds(bounds: LatLngBounds): GroundOverlayOptions = apply { this.bounds = bounds }
    fun bearing(bearing: Float): GroundOverlayOptions = apply { this.bearing = bearing }
    fun zIndex(zIndex: Float): GroundOverlayOptions = apply { this.zIndex = zIndex }
    fun visible(visible: Boolean): GroundOverlayOptions = apply { this.visible = visible }

    fun getImage(): BitmapDescriptor? = image
    fun getBounds(): LatLngBounds? = bounds
    fun getBearing(): Float = bearing
    fun getZIndex(): Float = zIndex
    fun isVisible(): Boolean = visible
}

class GroundOverlay internal constructor(private val map: GoogleMap, options: GroundOverlayOptions) {
    val bounds: LatLngBounds? = options.getBounds()
    var bearing: Float = options.getBearing()
    var zIndex: Float = options.getZIndex()
    var isVisible: Boolean = options.isVisible()

    fun remove() = map.removeGroundOverlay(this)
}
