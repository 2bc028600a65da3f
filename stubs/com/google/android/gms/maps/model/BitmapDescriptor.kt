// Stand-in for the Google Maps renderer: an icon for a marker or ground overlay. It keeps the bitmap
// it was made from, or the hue of a default marker; nothing is drawn.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val bitmap: Bitmap?, val hue: Float?)

object BitmapDescriptorFactory {
    const val HUE_RED = 0f

    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image, null)

    @JvmStatic
    fun defaultMarker(): BitmapDescriptor = defaultMarker(HUE_RED)

    @JvmStatic
    fun defaultMarker(hue: Float): BitmapDescriptor {
        require(hue >= 0f && hue < 360f) { "hue must be in [0, 360): $hue" }
        return BitmapDescriptor(null, hue)
    }
}
