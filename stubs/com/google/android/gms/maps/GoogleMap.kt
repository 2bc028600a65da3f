// Stand-in for the Google Maps renderer: a map that draws nothing. It keeps its camera, markers and
// shapes in lists, answers getProjection() from its camera and its MapView's size, and calls the
// listeners the app sets when its own methods run: moveCamera/animateCamera call move-started, move
// and idle (posted on the main looper, as the real map calls back after the call returns). Taps have
// no screen here: clickMarker, clickInfoWindow, clickMyLocationButton and moveCameraByGesture stand
// for them and run what a tap or a drag would.
package com.google.android.gms.maps

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap internal constructor(private val view: MapView) {

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        companion object {
            const val REASON_GESTURE = 1
            const val REASON_API_ANIMATION = 2
            const val REASON_DEVELOPER_ANIMATION = 3
        }
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker): Boolean
    }

    interface OnMarkerDragListener {
        fun onMarkerDragStart(marker: Marker)
        fun onMarkerDrag(marker: Marker)
        fun onMarkerDragEnd(marker: Marker)
    }

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    fun interface OnInfoWindowLongClickListener {
        fun onInfoWindowLongClick(marker: Marker)
    }

    fun interface OnInfoWindowCloseListener {
        fun onInfoWindowClose(marker: Marker)
    }

    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }

    fun interface OnPolygonClickListener {
        fun onPolygonClick(polygon: Polygon)
    }

    fun interface OnPolylineClickListener {
        fun onPolylineClick(polyline: Polyline)
    }

    fun interface OnGroundOverlayClickListener {
        fun onGroundOverlayClick(groundOverlay: GroundOverlay)
    }

    fun interface OnMyLocationButtonClickListener {
        fun onMyLocationButtonClick(): Boolean
    }

    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var camera = CameraPosition(LatLng(0.0, 0.0), MIN_ZOOM, 0f, 0f)
    private val mapPadding = Rect()
    private var pendingAnimation: Pair<Runnable, CancelableCallback?>? = null

    private val markerList = ArrayList<Marker>()
    private val polygonList = ArrayList<Polygon>()
    private val polylineList = ArrayList<Polyline>()
    private val groundOverlayList = ArrayList<GroundOverlay>()

    val markers: List<Marker> get() = markerList.toList()
    val polygons: List<Polygon> get() = polygonList.toList()
    val polylines: List<Polyline> get() = polylineList.toList()
    val groundOverlays: List<GroundOverlay> get() = groundOverlayList.toList()

    /** The marker whose info window is open, and the view the InfoWindowAdapter gave for it. */
    var infoWindowMarker: Marker? = null
        private set
    var infoWindowView: View? = null
        private set

    private var cameraIdleListener: OnCameraIdleListener? = null
    private var cameraMoveStartedListener: OnCameraMoveStartedListener? = null
    private var cameraMoveListener: OnCameraMoveListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var markerDragListener: OnMarkerDragListener? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null
    private var infoWindowLongClickListener: OnInfoWindowLongClickListener? = null
    private var infoWindowCloseListener: OnInfoWindowCloseListener? = null
    private var infoWindowAdapter: InfoWindowAdapter? = null
    private var polygonClickListener: OnPolygonClickListener? = null
    private var polylineClickListener: OnPolylineClickListener? = null
    private var groundOverlayClickListener: OnGroundOverlayClickListener? = null
    private var myLocationButtonClickListener: OnMyLocationButtonClickListener? = null

    val uiSettings = UiSettings()

    var isMyLocationEnabled: Boolean = false
        set(enabled) {
            if (enabled && !hasLocationPermission()) {
                throw SecurityException("my-location layer needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION")
            }
            field = enabled
        }

    private fun hasLocationPermission(): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            view.context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }

    // Camera

    val cameraPosition: CameraPosition get() = camera

    val projection: Projection
        get() = Projection(camera, view.width, view.height, view.resources.displayMetrics.density, Rect(mapPadding))

    /** Left, top, right and bottom padding as last set. */
    val padding: Rect get() = Rect(mapPadding)

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mapPadding.set(left, top, right, bottom)
    }

    fun moveCamera(update: CameraUpdate) {
        cancelAnimation()
        camera = limited(update.next(camera))
        postCameraMoved(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
    }

    fun animateCamera(update: CameraUpdate) = animateCamera(update, null)

    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) =
        animateCamera(update, 0, callback)

    /**
     * The camera reaches its new position after durationMs: then move and idle are called, and
     * callback.onFinish. A camera move before that cancels this one (callback.onCancel).
     */
    fun animateCamera(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?) {
        animate(update, durationMs, callback, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
    }

    private fun animate(update: CameraUpdate, durationMs: Int, callback: CancelableCallback?, reason: Int) {
        cancelAnimation()
        val target = limited(update.next(camera))
        handler.post { cameraMoveStartedListener?.onCameraMoveStarted(reason) }
        val finish = Runnable {
            pendingAnimation = null
            camera = target
            cameraMoveListener?.onCameraMove()
            cameraIdleListener?.onCameraIdle()
            callback?.onFinish()
        }
        pendingAnimation = finish to callback
        handler.postDelayed(finish, durationMs.coerceAtLeast(0).toLong())
    }

    fun stopAnimation() = cancelAnimation()

    private fun cancelAnimation() {
        val (finish, callback) = pendingAnimation ?: return
        pendingAnimation = null
        handler.removeCallbacks(finish)
        callback?.onCancel()
    }

    private fun postCameraMoved(reason: Int) {
        handler.post {
            cameraMoveStartedListener?.onCameraMoveStarted(reason)
            cameraMoveListener?.onCameraMove()
            cameraIdleListener?.onCameraIdle()
        }
    }

    private fun limited(position: CameraPosition): CameraPosition =
        position.copy(
            target = LatLng(position.target.latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE), position.target.longitude),
            zoom = position.zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
        )

    /** Stands for the user dragging or pinching the map to the camera [update] gives. */
    fun moveCameraByGesture(update: CameraUpdate) {
        cancelAnimation()
        camera = limited(update.next(camera))
        postCameraMoved(OnCameraMoveStartedListener.REASON_GESTURE)
    }

    // Listeners

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { cameraIdleListener = listener }
    fun setOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener?) { cameraMoveStartedListener = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { cameraMoveListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) { markerDragListener = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) { infoWindowClickListener = listener }
    fun setOnInfoWindowLongClickListener(listener: OnInfoWindowLongClickListener?) { infoWindowLongClickListener = listener }
    fun setOnInfoWindowCloseListener(listener: OnInfoWindowCloseListener?) { infoWindowCloseListener = listener }
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) { infoWindowAdapter = adapter }
    fun setOnPolygonClickListener(listener: OnPolygonClickListener?) { polygonClickListener = listener }
    fun setOnPolylineClickListener(listener: OnPolylineClickListener?) { polylineClickListener = listener }
    fun setOnGroundOverlayClickListener(listener: OnGroundOverlayClickListener?) { groundOverlayClickListener = listener }
    fun setOnMyLocationButtonClickListener(listener: OnMyLocationButtonClickListener?) { myLocationButtonClickListener = listener }

    // Taps

    /**
     * Stands for a tap on [marker]: calls the marker-click listener; unless it returns true, the
     * camera moves to the marker and its info window opens, as on a real map. Returns the listener's
     * answer.
     */
    fun clickMarker(marker: Marker): Boolean {
        if (marker !in markerList || !marker.isVisible) return false
        val consumed = markerClickListener?.onMarkerClick(marker) ?: false
        if (!consumed) {
            animate(CameraUpdateFactory.newLatLng(marker.position), 0, null, OnCameraMoveStartedListener.REASON_API_ANIMATION)
            marker.showInfoWindow()
        }
        return consumed
    }

    /** Stands for a tap on the open info window of [marker]; false when it has none open. */
    fun clickInfoWindow(marker: Marker): Boolean {
        if (infoWindowMarker !== marker) return false
        infoWindowClickListener?.onInfoWindowClick(marker)
        return true
    }

    /**
     * Stands for a tap on the my-location button, which is there only while the my-location layer
     * and the button are enabled. Returns false when there is no button or no listener took the tap.
     */
    fun clickMyLocationButton(): Boolean {
        if (!isMyLocationEnabled || !uiSettings.isMyLocationButtonEnabled) return false
        return myLocationButtonClickListener?.onMyLocationButtonClick() ?: false
    }

    // Markers and shapes

    fun addMarker(options: MarkerOptions): Marker = Marker(this, options).also { markerList.add(it) }
    fun addPolygon(options: PolygonOptions): Polygon = Polygon(this, options).also { polygonList.add(it) }
    fun addPolyline(options: PolylineOptions): Polyline = Polyline(this, options).also { polylineList.add(it) }
    fun addGroundOverlay(options: GroundOverlayOptions): GroundOverlay =
        GroundOverlay(this, options).also { groundOverlayList.add(it) }

    internal fun removeMarker(marker: Marker) {
        if (infoWindowMarker === marker) closeInfoWindow()
        markerList.remove(marker)
    }

    internal fun removePolygon(polygon: Polygon) { polygonList.remove(polygon) }
    internal fun removePolyline(polyline: Polyline) { polylineList.remove(polyline) }
    internal fun removeGroundOverlay(overlay: GroundOverlay) { groundOverlayList.remove(overlay) }

    internal fun showInfoWindow(marker: Marker) {
        if (marker !in markerList) return
        if (infoWindowMarker != null && infoWindowMarker !== marker) closeInfoWindow()
        val adapter = infoWindowAdapter
        val window = adapter?.getInfoWindow(marker) ?: adapter?.getInfoContents(marker)
        // with no view from an adapter, a window opens only for a marker that has a title
        if (window == null && marker.title == null) return
        infoWindowMarker = marker
        infoWindowView = window
    }

    internal fun hideInfoWindow(marker: Marker) {
        if (infoWindowMarker === marker) closeInfoWindow()
    }

    private fun closeInfoWindow() {
        val marker = infoWindowMarker ?: return
        infoWindowMarker = null
        infoWindowView = null
        infoWindowCloseListener?.onInfoWindowClose(marker)
    }

    private companion object {
        const val MIN_ZOOM = 2f
        const val MAX_ZOOM = 21f
        const val MAX_LATITUDE = 85.05112878
    }
}
