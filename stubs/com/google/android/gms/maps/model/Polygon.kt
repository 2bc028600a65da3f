// Stand-in for the Google Maps renderer: polygons (as android-maps-utils' GeoJSON layers add them)
// kept in their GoogleMap's list with the values they were given; nothing is drawn.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class PolygonOptions {
    internal val points = ArrayList<LatLng>()
    internal val holes = ArrayList<List<LatLng>>()
    private var strokeWidth = 10f
    private var strokeColor = 0xFF000000.toInt()
    private var strokeJointType = 0
    private var strokePattern: List<PatternItem>? = null
    private var fillColor = 0
    private var zIndex = 0f
    private var visible = true
    private var geodesic = false
    private var clickable = false

    fun addAll(points: Iterable<LatLng>): PolygonOptions = apply { this.points.addAll(points) }
    fun addHole(points: Iterable<LatLng>): PolygonOptions = apply { holes.add(points.toList()) }
    fun strokeWidth(width: Float): PolygonOptions = apply { strokeWidth = width }
    fun strokeColor(color: Int): PolygonOptions = apply { strokeColor = color }
    fun strokeJointType(type: Int): PolygonOptions = apply { strokeJointType = type }
    fun strokePattern(pattern: List<PatternItem>?): PolygonOptions = apply { strokePattern = pattern }
    fun fillColor(color: Int): PolygonOptions = apply { fillColor = color }
    fun zIndex(zIndex: Float): PolygonOptions = apply { this.zIndex = zIndex }
    fun visible(visible: Boolean): PolygonOptions = apply { this.visible = visible }
    fun geodesic(geodesic: Boolean): PolygonOptions = apply { this.geodesic = geodesic }
    fun clickable(clickable: Boolean): PolygonOptions = apply { this.clickable = clickable }

    fun getPoints(): List<LatLng> = points
    fun getHoles(): List<List<LatLng>> = holes
    fun getStrokeWidth(): Float = strokeWidth
    fun getStrokeColor(): Int = strokeColor
    fun getStrokeJointType(): Int = strokeJointType
    fun getStrokePattern(): List<PatternItem>? = strokePattern
    fun getFillColor(): Int = fillColor
    fun getZIndex(): Float = zIndex
    fun isVisible(): Boolean = visible
    fun isGeodesic(): Boolean = geodesic
    fun isClickable(): Boolean = clickable
}

/**
 * Unlike the Maps SDK Polygon, which also reports its geodesic flag, stroke joint type and stroke
 * pattern, this stub keeps only the fields below and drops those three options. Setting any field
 * here changes nothing on screen.
 */
class Polygon internal constructor(private val map: GoogleMap, options: PolygonOptions) {
    var points: List<LatLng> = options.getPoints().toList()
    var holes: List<List<LatLng>> = options.getHoles().toList()
    var strokeWidth: Float = options.getStrokeWidth()
    var strokeColor: Int = options.getStrokeColor()
    var fillColor: Int = options.getFillColor()
    var zIndex: Float = options.getZIndex()
    var isVisible: Boolean = options.isVisible()
    var isClickable: Boolean = options.isClickable()

    fun remove() = map.removePolygon(this)
}
