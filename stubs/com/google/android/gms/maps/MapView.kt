// Stand-in for the Google Maps renderer's MapView: a FrameLayout that draws only a plain background.
// Like the real view it holds the map's own controls (zoom = id 1, my-location = id 2, map toolbar =
// id 4) in a RelativeLayout, here as empty views. getMapAsync hands over the view's one GoogleMap,
// posted on the main looper; a view destroyed before then never calls back.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private var map: GoogleMap? = null
    private var destroyed = false

    init {
        setBackgroundColor(BACKGROUND_COLOR)
        val controls = RelativeLayout(context)
        for (id in CONTROL_IDS) {
            val control = View(context).apply { this.id = id }
            controls.addView(
                control,
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        addView(controls, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun onCreate(savedInstanceState: Bundle?) {
        destroyed = false
    }

    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onLowMemory() {}
    fun onSaveInstanceState(outState: Bundle) {}

    fun onDestroy() {
        destroyed = true
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        handler.post {
            if (!destroyed) callback.onMapReady(map ?: GoogleMap(this).also { map = it })
        }
    }

    private companion object {
        const val BACKGROUND_COLOR = 0xFFE8E6E1.toInt()
        val CONTROL_IDS = intArrayOf(1, 2, 4)
    }
}
