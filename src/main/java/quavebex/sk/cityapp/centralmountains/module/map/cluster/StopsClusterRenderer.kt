/*
 * Draws public transport stops and their clusters on the map, built on the maps utility library's
 * default cluster renderer. Every marker is built from layout_stop_marker through an IconGenerator
 * with a transparent background, so only the inflated view shows. Single stops get an icon with no
 * text. Clusters make clusterConstraintLayout visible and add a count label from getBucket and
 * getClusterText. The create and update hooks build the same icons and set z-index 1. The cluster
 * hooks do not call the base class.
 */
package quavebex.sk.cityapp.centralmountains.module.map.cluster

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

class StopsClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<Stop>
) : DefaultClusterRenderer<Stop>(context, map, clusterManager) {

    /**
     * One threshold, so labels show the exact count below 50 and "50+" from 50 up.
     */
    companion object {
        /**
         * Buckets of cluster marker size
         */
        private val BUCKETS =
            listOf(
                50
            )
    }

    /**
     * Keeps the constructor's context for inflating marker layouts in every hook.
     */
    private val mContext: Context = context

    /**
     * No per-stop data is read, so every single stop gets the same icon.
     */
    override fun onBeforeClusterItemRendered(
        item: Stop,
        markerOptions: MarkerOptions
    ) {
        val iconGenerator = IconGenerator(mContext)
        iconGenerator.setContentView(
            LayoutInflater.from(mContext).inflate(R.layout.layout_stop_marker, null)
        )

        iconGenerator.setTextAppearance(R.style.ClusterTextWhite)
        // The transparent drawable replaces the generator's default background, leaving only the
        // layout's own visuals.
        iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

        // makeIcon() without text gives an unlabelled icon.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
        markerOptions.zIndex(1.0f)
    }

    /**
     * Builds the same icon as onBeforeClusterItemRendered, so a reused marker does not keep a
     * stale cluster icon.
     */
    override fun onClusterItemUpdated(
        item: Stop,
        marker: Marker
    ) {
        val iconGenerator = IconGenerator(mContext)
        iconGenerator.setContentView(
            LayoutInflater.from(mContext).inflate(R.layout.layout_stop_marker, null)
        )

        iconGenerator.setTextAppearance(R.style.ClusterTextWhite)
        iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon()))
        marker.zIndex = 1.0f
    }

    /**
     * Same as the station renderer. A size of 49 returns 49 and anything from 50 up returns 50,
     * because the loop has no iterations with one threshold.
     */
    override fun getBucket(cluster: Cluster<Stop>): Int {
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

    override fun onBeforeClusterRendered(
        cluster: Cluster<Stop>,
        markerOptions: MarkerOptions
    ) {
        // Unlike the station renderer, these cluster hooks skip the base class call, so only the
        // icon and z-index set here are applied.
        val iconGenerator = IconGenerator(mContext)

        val customView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_stop_marker, null)
        val constraintLayout =
            customView.findViewById<ConstraintLayout>(R.id.clusterConstraintLayout)
        // Single-stop icons never change this view's visibility, so making it visible here is what
        // sets cluster icons apart from stop icons.
        constraintLayout.visibility = View.VISIBLE

        iconGenerator.setContentView(customView)
        iconGenerator.setTextAppearance(R.style.ClusterTextWhite)
        iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

        // For example, a cluster of 8 is labelled "8" and one of 64 is labelled "50+".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        markerOptions.zIndex(1.0f)
    }

    override fun onClusterUpdated(
        cluster: Cluster<Stop>,
        marker: Marker
    ) {
        val iconGenerator = IconGenerator(mContext)

        val customView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_stop_marker, null)
        val constraintLayout =
            customView.findViewById<ConstraintLayout>(R.id.clusterConstraintLayout)
        constraintLayout.visibility = View.VISIBLE

        iconGenerator.setContentView(customView)
        iconGenerator.setTextAppearance(R.style.ClusterTextWhite)
        iconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

        // Rebuilds the full icon on each update so the label tracks the current cluster size.
        marker.setIcon(
            BitmapDescriptorFactory.fromBitmap(
                iconGenerator.makeIcon(
                    getClusterText(
                        getBucket(cluster)
                    )
                )
            )
        )
        marker.zIndex = 1.0f
    }

    /**
     * Buckets at or above 50 are lower bounds, hence the "+" suffix.
     */
    override fun getClusterText(bucket: Int): String {
        return if (bucket < BUCKETS[0]) {
            bucket.toString()
        } else "$bucket+"
    }
}
