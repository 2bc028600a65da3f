/*
 * Draws bus and tram markers for a clustered Google Map. Single vehicles get an icon built from an
 * inflated marker layout that shows their line number, and clusters reuse that layout with the
 * cluster badge shown plus a count label. The create and update hooks come in pairs that build
 * identical icons, so a marker the map reuses looks the same as a new one. getBucket and
 * getClusterText together cap the shown count at the single bucket value.
 */
package quavebex.sk.cityapp.centralmountains.module.map.cluster

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Bus

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

class BusesClusterRenderer(private val mContext: Context, map: GoogleMap, clusterManager: ClusterManager<Bus>) :
        DefaultClusterRenderer<Bus>(mContext, map, clusterManager) {

    companion object {
        /**
         * There is one bucket boundary, 50: clusters below it show their exact size, and larger
         * ones collapse to 50.
         */
        private val BUCKETS = listOf(50)
    }

    @SuppressLint("InflateParams")
    override fun onBeforeClusterItemRendered(item: Bus, markerOptions: MarkerOptions) {
        val iconGen = IconGenerator(mContext)

        val markerItemView = LayoutInflater.from(mContext).inflate(R.layout.layout_bus_marker, null)

        val iconMarker: ImageView = markerItemView.findViewById(R.id.markerIconImageView)

        val lineNumberTextView: TextView = markerItemView.findViewById(R.id.lineNumberTextView)
        lineNumberTextView.text = item.line

        iconGen.setContentView(markerItemView)

        iconGen.setTextAppearance(R.style.ClusterText)

        // The marker shape comes from the vehicle type id: id 1 gives ic_marker_base_bus, and any
        // other id gives ic_marker_base_tram.
        iconMarker.background = ContextCompat.getDrawable(mContext, item.vehicleType.id.toLong().getMarkerBackground())

        // A transparent background replaces IconGenerator's default bubble frame, so only the
        // inflated view is drawn into the bitmap.
        iconGen.setBackground(ColorDrawable(Color.TRANSPARENT))

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon()))
        markerOptions.title(item.title)
        // Z-index 2 keeps vehicle markers above markers with a lower z-index.
        markerOptions.zIndex(2f)
    }

    @SuppressLint("InflateParams")
    override fun onClusterItemUpdated(item: Bus, marker: Marker) {
        val iconGen = IconGenerator(mContext)

        val markerItemView = LayoutInflater.from(mContext).inflate(R.layout.layout_bus_marker, null)

        val iconMarker: ImageView = markerItemView.findViewById(R.id.markerIconImageView)

        val lineNumberTextView: TextView = markerItemView.findViewById(R.id.lineNumberTextView)
        lineNumberTextView.text = item.line

        iconGen.setContentView(markerItemView)
        iconGen.setTextAppearance(R.style.ClusterText)

        iconMarker.background = ContextCompat.getDrawable(mContext, item.vehicleType.id.toLong().getMarkerBackground())

        iconGen.setBackground(ColorDrawable(Color.TRANSPARENT))

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon()))
        marker.title = item.title
        marker.zIndex = 2f
    }

    /**
     * Maps a cluster size to the value shown on its badge. With BUCKETS holding only 50, the loop
     * never runs: a cluster of 37 returns 37, and one of 120 falls through and returns 50.
     */
    override fun getBucket(cluster: Cluster<Bus>): Int {
        val size = cluster.size
        if (size < BUCKETS[0]) {
            return size
        }

        for (i in 0 until BUCKETS.size - 1) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i]
            }
        }

        return BUCKETS[BUCKETS.size - 1]
    }

    @SuppressLint("InflateParams")
    override fun onBeforeClusterRendered(cluster: Cluster<Bus>, markerOptions: MarkerOptions) {
        var mTramMarkers = 0
        var mBusMarkers = 0

        val number = getBucket(cluster)

        val iconGen = IconGenerator(mContext)

        val mClusterIconItemView = LayoutInflater.from(mContext).inflate(R.layout.layout_bus_marker, null)

        val iconMarker: ImageView = mClusterIconItemView.findViewById(R.id.markerIconImageView)

        val clusterConstraintLayout: ConstraintLayout = mClusterIconItemView.findViewById(R.id.clusterConstraintLayout)

        with(clusterConstraintLayout) {
            visibility = View.VISIBLE
        }

        iconGen.setContentView(mClusterIconItemView)
        iconGen.setTextAppearance(R.style.ClusterText)

        // Items with vehicle type id 1 are counted against all the others, and the larger group
        // picks the background; a tie goes to 2L. For example, 4 items with id 1 and 4 with id 3
        // use 2L, which maps to ic_marker_base_tram.
        for (bus in cluster.items) {
            if (bus.vehicleType.id == 1) mTramMarkers++
            else mBusMarkers++
        }

        if (mTramMarkers > mBusMarkers) {
            iconMarker.background = ContextCompat.getDrawable(mContext, 1L.getMarkerBackground())
        } else {
            iconMarker.background = ContextCompat.getDrawable(mContext, 2L.getMarkerBackground())
        }

        iconGen.setBackground(ColorDrawable(Color.TRANSPARENT))

        // The label comes from getClusterText, so 37 items read "37" and 120 items read "50+".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon(getClusterText(number))))
        markerOptions.zIndex(2f)
    }

    @SuppressLint("InflateParams")
    override fun onClusterUpdated(cluster: Cluster<Bus>, marker: Marker) {
        var mTramMarkers = 0
        var mBusMarkers = 0

        val number = getBucket(cluster)

        val iconGen = IconGenerator(mContext)

        val mClusterIconItemView = LayoutInflater.from(mContext).inflate(R.layout.layout_bus_marker, null)

        val iconMarker: ImageView = mClusterIconItemView.findViewById(R.id.markerIconImageView)

        val clusterConstraintLayout: ConstraintLayout = mClusterIconItemView.findViewById(R.id.clusterConstraintLayout)

        with(clusterConstraintLayout) {
            visibility = View.VISIBLE
        }

        iconGen.setContentView(mClusterIconItemView)
        iconGen.setTextAppearance(R.style.ClusterText)

        for (bus in cluster.items) {
            if (bus.vehicleType.id == 1) mTramMarkers++
            else mBusMarkers++
        }

        if (mTramMarkers > mBusMarkers) {
            iconMarker.background = ContextCompat.getDrawable(mContext, 1L.getMarkerBackground())
        } else {
            iconMarker.background = ContextCompat.getDrawable(mContext, 2L.getMarkerBackground())
        }

        iconGen.setBackground(ColorDrawable(Color.TRANSPARENT))

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon(getClusterText(number))))
        marker.zIndex = 2f
    }

    /**
     * Bucket values below the first boundary are exact counts; values at or above it are capped
     * and get a plus sign.
     */
    override fun getClusterText(bucket: Int): String {
        return if (bucket < BUCKETS[0]) {
            bucket.toString()
        } else {
            "$bucket+"
        }
    }

    /**
     * A null receiver or any value other than 1 falls to the else branch, so unknown vehicle types
     * get the tram base drawable.
     */
    private fun Long?.getMarkerBackground(): Int =
            when (this != null && this == 1L) {
                true -> R.drawable.ic_marker_base_bus
                else -> R.drawable.ic_marker_base_tram
            }
}
