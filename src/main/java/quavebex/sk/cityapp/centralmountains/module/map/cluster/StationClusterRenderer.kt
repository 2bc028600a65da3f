/*
 * Draws the map markers for charging or plain stations and for groups of them, built on the maps
 * utility library's default cluster renderer. Single stations get one of two vector icons, picked
 * by whether hasChargers is true. Clusters get an inflated layout and background, chosen the same
 * way from the cluster's first item, with a count label from getBucket and getClusterText. The
 * create hooks (onBefore…Rendered) and the update hooks (on…Updated) apply the same styling, so a
 * reused marker looks the same as a new one. Every marker gets z-index 1.
 */
package quavebex.sk.cityapp.centralmountains.module.map.cluster

import android.content.Context
import android.view.LayoutInflater

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Station
import quavebex.sk.cityapp.centralmountains.util.MarkerUtils

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

class StationClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<Station>
) : DefaultClusterRenderer<Station>(context, map, clusterManager) {

    /**
     * Holds one threshold, so cluster labels show the exact count below 50 and "50+" from 50 up.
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
     * Keeps the constructor's context, which is not declared as a property, so the hooks below can
     * inflate views and load drawables.
     */
    private val mContext: Context = context

    override fun onBeforeClusterItemRendered(
        item: Station,
        markerOptions: MarkerOptions
    ) {
        markerOptions.title(item.name)

        // Comparing with true makes a null hasChargers fall to the plain stand icon.
        val markerBitmap = if (item.hasChargers == true) {
            MarkerUtils.bitmapDescriptorFromVector(mContext, R.drawable.ic_marker_stand_charge)
        } else {
            MarkerUtils.bitmapDescriptorFromVector(mContext, R.drawable.ic_marker_stand)
        }

        markerOptions.icon(markerBitmap)
        // Items and clusters share z-index 1, so neither kind is drawn above the other by z-index.
        markerOptions.zIndex(1.0f)
    }

    override fun onClusterItemUpdated(
        item: Station,
        marker: Marker
    ) {
        // Repeats the icon choice from onBeforeClusterItemRendered. A reused marker then switches
        // icon if the station's hasChargers value changed. The title is not updated here.
        marker.setIcon(
            if (item.hasChargers == true) {
                MarkerUtils.bitmapDescriptorFromVector(mContext, R.drawable.ic_marker_stand_charge)
            } else {
                MarkerUtils.bitmapDescriptorFromVector(mContext, R.drawable.ic_marker_stand)
            }
        )
        marker.zIndex = 1.0f
    }

    override fun onBeforeClusterRendered(
        cluster: Cluster<Station>,
        markerOptions: MarkerOptions
    ) {
        // The base class runs first, and the icon set below replaces whatever it put on
        // markerOptions.
        super.onBeforeClusterRendered(cluster, markerOptions)

        val iconGenerator = IconGenerator(mContext)

        // Only the first item the cluster's iterator returns decides the layout and background for
        // the whole cluster, so a mixed cluster takes that one station's style.
        val item: Station? = cluster.items?.iterator()?.next()
        val hasChargers = item?.hasChargers
        iconGenerator.setContentView(
            LayoutInflater.from(mContext).inflate(getClusterLayout(hasChargers), null)
        )

        iconGenerator.setTextAppearance(R.style.ClusterTextStation)
        iconGenerator.setBackground(
            ContextCompat.getDrawable(
                mContext,
                getClusterBackground(hasChargers)
            )
        )

        // Size flows through getBucket, then getClusterText, then makeIcon. For example, 12
        // stations gives bucket 12 and label "12", and 73 gives bucket 50 and label "50+".
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        markerOptions.zIndex(1.0f)
    }

    override fun onClusterUpdated(
        cluster: Cluster<Station>,
        marker: Marker
    ) {
        // Same steps as onBeforeClusterRendered, applied straight to the existing marker so its
        // style and count label follow cluster changes.
        super.onClusterUpdated(cluster, marker)

        val iconGenerator = IconGenerator(mContext)

        val item: Station? = cluster.items?.iterator()?.next()
        val hasChargers = item?.hasChargers
        iconGenerator.setContentView(
            LayoutInflater.from(mContext).inflate(getClusterLayout(hasChargers), null)
        )

        iconGenerator.setTextAppearance(R.style.ClusterTextStation)
        iconGenerator.setBackground(
            ContextCompat.getDrawable(
                mContext,
                getClusterBackground(hasChargers)
            )
        )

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
     * Sizes below the first threshold return themselves. With the single entry 50, a cluster of 49
     * returns 49 and one of 120 returns 50.
     */
    override fun getBucket(cluster: Cluster<Station>): Int {
        val size = cluster.size
        if (size < BUCKETS[0]) {
            return size
        }

        // The loop finds the largest threshold not above size. With one entry its range is empty,
        // so the code goes straight to the last return.
        for (i in 0 until BUCKETS.size - 1) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i]
            }
        }

        return BUCKETS[BUCKETS.size - 1]
    }

    /**
     * Any bucket at or above the first threshold is a lower bound, hence the "+" suffix.
     */
    override fun getClusterText(bucket: Int): String {
        return if (bucket < BUCKETS[0]) {
            bucket.toString()
        } else "$bucket+"
    }

    @LayoutRes
    private fun getClusterLayout(hasChargers: Boolean?): Int {
        // Here too a null value counts as no chargers.
        return if (hasChargers == true) {
            R.layout.layout_cluster_marker_station_charge
        } else {
            R.layout.layout_cluster_marker_station
        }
    }

    @DrawableRes
    private fun getClusterBackground(hasChargers: Boolean?): Int {
        return if (hasChargers == true) {
            R.drawable.ic_marker_stand_charge_cluster
        } else {
            R.drawable.ic_marker_stand_cluster
        }
    }
}
