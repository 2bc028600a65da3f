// Stand-in for the Google Maps renderer: a latitude/longitude rectangle. When southwest.longitude is
// greater than northeast.longitude the rectangle crosses the 180th meridian.
package com.google.android.gms.maps.model

/**
 * Unlike the Maps SDK class, these bounds do not implement Parcelable, so they cannot be put into
 * a Bundle or Parcel.
 */
class LatLngBounds(
    @JvmField val southwest: LatLng,
    @JvmField val northeast: LatLng
) {
    init {
        require(southwest.latitude <= northeast.latitude) {
            "southern latitude exceeds northern latitude (${southwest.latitude} > ${northeast.latitude})"
        }
    }

    private val crossesAntimeridian get() = southwest.longitude > northeast.longitude

    val center: LatLng
        get() {
            val latitude = (southwest.latitude + northeast.latitude) / 2
            val east = if (crossesAntimeridian) northeast.longitude + 360 else northeast.longitude
            return LatLng(latitude, (southwest.longitude + east) / 2)
        }

    fun contains(point: LatLng): Boolean =
        point.latitude in southwest.latitude..northeast.latitude && containsLongitude(point.longitude)

    private fun containsLongitude(longitude: Double): Boolean =
        if (crossesAntimeridian) longitude >= southwest.longitude || longitude <= northeast.longitude
        else longitude in southwest.longitude..northeast.longitude

    /** The smallest widening of these bounds (east or west) that takes in [point]. */
    fun including(point: LatLng): LatLngBounds {
        val south = minOf(southwest.latitude, point.latitude)
        val north = maxOf(northeast.latitude, point.latitude)
        var west = southwest.longitude
        var east = northeast.longitude
        if (!containsLongitude(point.longitude)) {
            val westward = (west - point.longitude + 360) % 360
            val eastward = (point.longitude - east + 360) % 360
            if (westward < eastward) west = point.longitude else east = point.longitude
        }
        return LatLngBounds(LatLng(south, west), LatLng(north, east))
    }

    override fun equals(other: Any?): Boolean =
        other is LatLngBounds && southwest == other.southwest && northeast == other.northeast

    override fun hashCode(): Int = 31 * southwest.hashCode() + northeast.hashCode()

    override fun toString(): String = "LatLngBounds{southwest=$southwest, northeast=$northeast}"

    class Builder {
        private var bounds: LatLngBounds? = null

        fun include(point: LatLng): Builder {
            bounds = bounds?.including(point) ?: LatLngBounds(point, point)
            return this
        }

        fun build(): LatLngBounds = checkNotNull(bounds) { "no included points" }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
