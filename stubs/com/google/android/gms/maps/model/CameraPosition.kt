// Stand-in for the Google Maps renderer: where the camera looks (target), its zoom, tilt and bearing.
package com.google.android.gms.maps.model

data class CameraPosition(
    @JvmField val target: LatLng,
    @JvmField val zoom: Float,
    @JvmField val tilt: Float,
    @JvmField val bearing: Float
) {
    class Builder {
        private var target: LatLng? = null
        private var zoom = 0f
        private var tilt = 0f
        private var bearing = 0f

        fun target(location: LatLng): Builder = apply { target = location }
        fun zoom(zoom: Float): Builder = apply { this.zoom = zoom }
        fun tilt(tilt: Float): Builder = apply { this.tilt = tilt }
        fun bearing(bearing: Float): Builder = apply { this.bearing = bearing }

        fun build(): CameraPosition =
            CameraPosition(checkNotNull(target) { "no target" }, zoom, tilt, bearing)
    }
}
