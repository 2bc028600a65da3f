// Stand-in for the Google Maps renderer: turns screen pixels into places and back for one camera
// (target and zoom; tilt and bearing are taken as 0) and one view size, with Web-Mercator maths on a
// world 256 dp wide at zoom 0. The camera target sits at the centre of the view less its padding.
package com.google.android.gms.maps

import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sinh
import kotlin.math.tan

class Projection internal constructor(
    camera: CameraPosition,
    private val width: Int,
    private val height: Int,
    density: Float,
    padding: Rect
) {
    private val worldSize = 256.0 * density * 2.0.pow(camera.zoom.toDouble())
    private val centerX = padding.left + (width - padding.left - padding.right) / 2.0
    private val centerY = padding.top + (height - padding.top - padding.bottom) / 2.0
    private val targetX = worldX(camera.target.longitude)
    private val targetY = worldY(camera.target.latitude)

    private fun worldX(longitude: Double) = (longitude + 180.0) / 360.0 * worldSize

    private fun worldY(latitude: Double): Double {
        val phi = Math.toRadians(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE))
        return (0.5 - ln(tan(PI / 4 + phi / 2)) / (2 * PI)) * worldSize
    }

    fun toScreenLocation(location: LatLng): Point {
        // the copy of the world nearest to the camera target
        var dx = worldX(location.longitude) - targetX
        if (dx > worldSize / 2) dx -= worldSize
        if (dx < -worldSize / 2) dx += worldSize
        val dy = worldY(location.latitude) - targetY
        return Point((centerX + dx).roundToInt(), (centerY + dy).roundToInt())
    }

    fun fromScreenLocation(point: Point): LatLng = fromScreen(point.x.toDouble(), point.y.toDouble())

    private fun fromScreen(x: Double, y: Double): LatLng {
        val wx = targetX + (x - centerX)
        val wy = (targetY + (y - centerY)).coerceIn(0.0, worldSize)
        val longitude = wx / worldSize * 360.0 - 180.0
        val latitude = Math.toDegrees(atan(sinh(PI * (1 - 2 * wy / worldSize))))
        return LatLng(latitude, longitude)
    }

    val visibleRegion: VisibleRegion
        get() {
            val w = width.toDouble()
            val h = height.toDouble()
            val farLeft = fromScreen(0.0, 0.0)
            val farRight = fromScreen(w, 0.0)
            val nearLeft = fromScreen(0.0, h)
            val nearRight = fromScreen(w, h)
            val bounds = if (w >= worldSize) {
                LatLngBounds(LatLng(nearLeft.latitude, -180.0), LatLng(farRight.latitude, WHOLE_WORLD_EAST))
            } else {
                LatLngBounds(
                    LatLng(nearLeft.latitude, nearLeft.longitude),
                    LatLng(farRight.latitude, farRight.longitude)
                )
            }
            return VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds)
        }

    private companion object {
        const val MAX_LATITUDE = 85.05112878
        const val WHOLE_WORLD_EAST = 179.99999999
    }
}
