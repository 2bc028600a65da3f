// Stand-in for the Google Maps renderer: polylines (as android-maps-utils' GeoJSON layers add them)
// kept in their GoogleMap's list with the values they were given; nothing is drawn.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class PolylineOptions {
    internal val points = ArrayList<LatLng>()
    private var width = 10f
    private var color = 0xFF000000.toInt()
    private var pattern: List<PatternItem>? = null
    private var zIndex = 0f
    private var visible = true
    private var geodesic = false
    private var clickable = false

    fun addAll(points: Iterable<LatLng>): PolylineOptions = apply { this.points.addAll(points) }
    fun width(width: Float): PolylineOptions = apply { this.width = width }
    fun color(color: Int): PolylineOptions = apply { this.color = color }
    fun pattern(pattern: List<PatternItem>?): PolylineOptions = apply { this.pattern = pattern }
    fun zIndex(zIndex: Float): PolylineOptions = apply { this.zIndex = zIndex }
    fun visible(visible: Boolean): PolylineOptions = apply { this.visible = visible }
    fun geodesic(geodesic: Boolean): PolylineOptions = apply { this.geodesic = geodesic }
    fun clickable(clickable: Boolean): PolylineOptions = apply { this.clickable = clickable }

    fun getPoints(): List<LatLng> = points
    fun getWidth(): Float = width
    fun getColor(): Int = color
    fun getPattern(): List<PatternItem>? = pattern
    fun getZIndex(): Float = zIndex
    fun isVisible(): Boolean = visible
    fun isGeodesic(): Boolean = geodesic
    fun isClickable(): Boolean = clickable
}

/**
 * Unlike the Maps SDK Polyline, which also reports its pattern and geodesic flag, this stub drops
 * both options, and setting a field here changes nothing on screen.
 */
class Polyline internal constructor(private val map: GoogleMap, options: PolylineOptions) {
    var points: List<LatLng> = options.getPoints().toList()
    var width: Float = options.getWidth()
    var color: Int = options.getColor()
    var zIndex: Float = options.getZIndex()
    var isVisible: Boolean = options.isVisible()
    var isClickable: Boolean = options.isClickable()

    fun remove() = map.removePolyline(this)
}
