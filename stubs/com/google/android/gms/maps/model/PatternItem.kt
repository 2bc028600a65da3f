// Stand-in for the Google Maps renderer: the element type of stroke patterns, named by the
// android-maps-utils styles; the app sets no pattern.
package com.google.android.gms.maps.model

open class PatternItem
