/*
 * Draws map markers for power bank stations and their clusters, reusing the vehicle marker and
 * cluster layouts with every battery badge hidden. Every icon, single or cluster, sets the power
 * bank base drawable directly as the IconGenerator background. Clusters add a count label from
 * getBucket and getClusterText, which is the exact size below 50 and "50+" from 50 upward. Each
 * create method has an update twin that builds the same icon for an existing marker, so the two
 * must stay identical.
 */
package quavebex.sk.cityapp.centralmountains.module.map.cluster

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator

class PowerBankClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<PowerBankStation>,
): DefaultClusterRenderer<PowerBankStation>(context, map, clusterManager) {

    companion object {
        /**
         * Single limit of 50. Smaller clusters show their exact size, and larger ones show "50+".
         */
        private val BUCKETS = listOf(50)
    }

    private  val mContext: Context = context


    /**
     * Builds the icon for a new station marker. Layout and generator are created fresh on each
     * call.
     */
    override fun onBeforeClusterItemRendered(item: PowerBankStation, markerOptions: MarkerOptions) {
        val mClusterIconGenerator = IconGenerator(mContext)
        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)
        val batteryImageView = layout.findViewById<ImageView>(R.id.batteryImageView)
        val chargingImageView = layout.findViewById<ImageView>(R.id.chargingImageView)

        // The shared vehicle layout carries battery and charging views. Stations have no battery
        // data here, so both are hidden.
        batteryImageView.visibility = View.GONE
        chargingImageView.visibility = View.GONE

        mClusterIconGenerator.setContentView(layout)
        mClusterIconGenerator.setTextAppearance(R.style.ClusterText)
        // The power bank drawable becomes the generator's background itself, unlike the device
        // renderer, which colours an inner rotation layout.
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_base_powerbank))
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon()))
        markerOptions.zIndex(2.0f)
    }

    /**
     * Same icon as onBeforeClusterItemRendered, applied to a marker already on the map.
     */
    override fun onClusterItemUpdated(item: PowerBankStation, marker: Marker) {

        val mClusterIconGenerator = IconGenerator(mContext)
        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)

        val batteryImageView = layout.findViewById<ImageView>(R.id.batteryImageView)
        val chargingImageView = layout.findViewById<ImageView>(R.id.chargingImageView)

        batteryImageView.visibility = View.GONE
        chargingImageView.visibility = View.GONE
        mClusterIconGenerator.setContentView(layout)
        mClusterIconGenerator.setTextAppearance(R.style.ClusterText)
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_base_powerbank))
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon()))
        marker.zIndex = 2.0f
    }
    /**
     * For example, 30 stations return 30, and 120 return 50 because the loop over a one-entry list
     * never runs.
     */
    override fun getBucket(cluster: Cluster<PowerBankStation>): Int {
        val size = cluster.size
        if (size < BUCKETS[0]) {
            // Small clusters show their exact size
            return size
        }
        for (i in 0 until BUCKETS.size - 1) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i]
            }
        }
        return BUCKETS[BUCKETS.size - 1]
    }
    override fun onBeforeClusterRendered(cluster: Cluster<PowerBankStation>, markerOptions: MarkerOptions) {
        // The base renderer runs first, and its icon in markerOptions is then replaced below.
        super.onBeforeClusterRendered(cluster, markerOptions)

        val mClusterIconGenerator = IconGenerator(mContext)
        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_cluster, null)
        val batteryImageView = layout.findViewById<ImageView>(R.id.batteryImageView)

        batteryImageView.visibility = View.GONE

        mClusterIconGenerator.setContentView(layout)
        mClusterIconGenerator.setTextAppearance(R.style.ClusterText)
        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_base_powerbank))
        // The count label, such as "30" or "50+", becomes the icon text.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        markerOptions.zIndex(2.0f)
    }

    /**
     * Rebuilds the cluster icon for an existing marker with the same steps as
     * onBeforeClusterRendered.
     */
    override fun onClusterUpdated(cluster: Cluster<PowerBankStation>, marker: Marker) {
        super.onClusterUpdated(cluster, marker)

        val mClusterIconGenerator = IconGenerator(mContext)

        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_cluster, null)
        val batteryImageView = layout.findViewById<ImageView>(R.id.batteryImageView)
        batteryImageView.visibility = View.GONE

        mClusterIconGenerator.setContentView(layout)
        mClusterIconGenerator.setTextAppearance(R.style.ClusterText)

        mClusterIconGenerator.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_marker_base_powerbank))
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        marker.zIndex = 2.0f
    }

    /**
     * Adds a plus sign once the bucket reaches the first limit, so 50 is shown as "50+".
     */
    override fun getClusterText(bucket: Int): String {
        return if (bucket < BUCKETS[0]) {
            bucket.toString()
        } else """$bucket+"""
    }

}
