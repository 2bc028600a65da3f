// Stand-in for the Google Maps renderer: what a marker is made from. The builder calls keep their
// values; GoogleMap.addMarker reads them back.
package com.google.android.gms.maps.model

/**
 * Unlike the Maps SDK class, these options do not implement Parcelable, so they cannot be passed
 * through a Bundle.
 */
open class MarkerOptions {
    private var position: LatLng? = null
    private var title: String? = null
    private var snippet: String? = null
    private var icon: BitmapDescriptor? = null
    private var alpha = 1f
    private var anchorU = 0.5f
    private var anchorV = 1f
    private var infoWindowAnchorU = 0.5f
    private var infoWindowAnchorV = 0f
    private var rotation = 0f
    private var flat = false
    private var draggable = false
    private var visible = true
    private var zIndex = 0f

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }
    fun title(title: String?): MarkerOptions = apply { this.title = title }
    fun snippet(snippet: String?): MarkerOptions = apply { this.snippet = snippet }
    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { this.icon = icon }
    /**
     * Alpha, both anchors, rotation, flat and draggable are only stored here: the Marker stub
     * copies none of them. A Maps SDK marker, by contrast, takes its opacity, anchoring, rotation,
     * flatness and dragging from these options.
     */
    fun alpha(alpha: Float): MarkerOptions = apply { this.alpha = alpha }
    fun anchor(u: Float, v: Float): MarkerOptions = apply { anchorU = u; anchorV = v }
    fun infoWindowAnchor(u: Float, v: Float): MarkerOptions =
        apply { infoWindowAnchorU = u; infoWindowAnchorV = v }
    fun rotation(rotation: Float): MarkerOptions = apply { this.rotation = rotation }
    fun flat(flat: Boolean): MarkerOptions = apply { this.flat = flat }
    fun draggable(draggable: Boolean): MarkerOptions = apply { this.draggable = draggable }
    fun visible(visible: Boolean): MarkerOptions = apply { this.visible = visible }
    fun zIndex(zIndex: Float): MarkerOptions = apply { this.zIndex = zIndex }

    fun getPosition(): LatLng? = position
    fun getTitle(): String? = title
    fun getSnippet(): String? = snippet
    fun getIcon(): BitmapDescriptor? = icon
    fun getAlpha(): Float = alpha
    fun getAnchorU(): Float = anchorU
    fun getAnchorV(): Float = anchorV
    fun getInfoWindowAnchorU(): Float = infoWindowAnchorU
    fun getInfoWindowAnchorV(): Float = infoWindowAnchorV
    fun getRotation(): Float = rotation
    fun isFlat(): Boolean = flat
    fun isDraggable(): Boolean = draggable
    fun isVisible(): Boolean = visible
    fun getZIndex(): Float = zIndex
}

/**
 * Named by an overload of android-maps-utils' MarkerManager.Collection.addMarker; the app makes none.
 */
open class AdvancedMarkerOptions : MarkerOptions()
