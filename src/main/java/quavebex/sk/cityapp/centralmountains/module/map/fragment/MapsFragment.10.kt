package quavebex.sk.cityapp.centralmountains.module.map.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.adapter.MarkersOnMapRecyclerAdapter
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MapsFragment : Fragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    private var listServicesItem: ArrayList<ServiceV2>? = null
    internal var selectedServicesItem: ServiceV2? = null

    internal lateinit var mMap: GoogleMap
    private lateinit var markersRecyclerView: RecyclerView

    private var isFullscreen = false
    private var isMove = false
    private var lastLatitude: Double? = null
    private var lastLongitude: Double? = null
    private var lastZoom: Float? = null

    private fun loadOrSaveLastPostiton(isSave: Boolean) {
        val sharedPref = activity?.getPreferences(Context.MODE_PRIVATE)
        if (isSave) {
            with (sharedPref?.edit()) {
                // Coordinates are stored as strings because SharedPreferences has no double
                // setter. The saved point is the center of the visible bounds, and mMap must
                // already be initialized or this throws.
                this?.putString("lastLatitude", mMap.projection.visibleRegion.latLngBounds.center.latitude.toString())
                    ?.putString("lastLongitude", mMap.projection.visibleRegion.latLngBounds.center.longitude.toString())
                    ?.putFloat("lastZoom", mMap.cameraPosition.zoom)
                    ?.apply()
            }
        } else {
            lastLatitude = sharedPref?.getString("lastLatitude", null)?.toDouble()
            lastLongitude = sharedPref?.getString("lastLongitude", null)?.toDouble()
            // Zoom falls back to 12 when nothing was saved. It is null only when there is no
            // activity.
            lastZoom = sharedPref?.getFloat("lastZoom", 12.0f)
        }
    }

    internal suspend fun setMarkersList(list: ArrayList<*>?) {
        // A null or empty list clears the adapter, stops the refresh spinner and shows the
        // empty-list text instead.
        if (list.isNullOrEmpty()) {
            markersRecyclerView.adapter = null
            binding.swipeRefreshLayout.isRefreshing = false
            binding.mapItemsListRecyclerView.visibility = View.GONE
            binding.emptyListTextView.visibility = View.VISIBLE
            return
        }

        // Build the marker items off the main thread
        var items: ArrayList<ServiceV2>? = null
        // withContext returns to the caller's dispatcher, so the view updates below run where this
        // was called.
        withContext(Dispatchers.Default) {
            items = fillMarkers(list, null, null)
        }

        binding.emptyListTextView.visibility = View.GONE
        markersRecyclerView.adapter = MarkersOnMapRecyclerAdapter(items, selectedServicesItem, markerClickHandler(this))
        binding.swipeRefreshLayout.isRefreshing = false
        binding.mapItemsListRecyclerView.visibility = View.VISIBLE
    }

    private fun showMarkersList(state: Boolean?) {
        isMove = true
        // A null state jumps straight to fullscreen with no animation. It parks the list above the
        // top edge, so a recycler height of 600 gives y = -600.
        if (state == null) {
            with (binding) {
                listConstraintLayout.y = -recyclerConstraintLayout.height.toFloat()
                listPanelImageButton.setImageResource(R.drawable.ic_list)
                // The background sits a further height of its own above the list, fully off
                // screen.
                extendedBackgroundView.y = -recyclerConstraintLayout.height.toFloat() - extendedBackgroundView.height
                listConstraintLayout.visibility = View.VISIBLE
                mapConstraintLayout.visibility = View.VISIBLE
                progressLayout.progressLayout.visibility = View.INVISIBLE
            }
            isFullscreen = true
            isMove = false
            return
        }
        if (isFullscreen) {
            val finalListHeight = binding.listConstraintLayout.layoutParams.height
            binding.listConstraintLayout.animate().y(finalListHeight.toFloat())
                .setDuration(500)
                .withEndAction {
                    binding.listPanelImageButton.setImageResource(R.drawable.ic_map)
                    isMove = false
                }
                .start()
            binding.extendedBackgroundView.animate().y(-binding.extendedBackgroundView.layoutParams.height.toFloat())
                .setDuration(500)
                .start()
        } else {
            binding.listConstraintLayout.animate()
                .y(-binding.recyclerConstraintLayout.height.toFloat())
                .setDuration(500)
                .withEndAction {
                    binding.listPanelImageButton.setImageResource(R.drawable.ic_list)
                    isMove = false
                }
                .start()
            binding.extendedBackgroundView.animate()
                .y(-binding.recyclerConstraintLayout.height.toFloat() - binding.extendedBackgroundView.height)
                .setDuration(500)
                .start()
        }
        // The flag flips as soon as the animation starts, while isMove stays true until the end
        // action clears it.
        isFullscreen = !isFullscreen
    }

    companion object {
        @JvmStatic
        fun newInstance(listServicesItem: ArrayList<Service>?) =
            MapsFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("listServicesItem", listServicesItem)
                }
            }
    }
}
