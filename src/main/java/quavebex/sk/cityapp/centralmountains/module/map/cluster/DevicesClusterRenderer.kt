/*
 * Draws map markers for devices and their clusters by inflating a marker or cluster layout,
 * filling it and turning it into a bitmap with IconGenerator. The renderer serves one selected
 * service: its action value, read once in the constructor, picks the base drawable through a
 * numeric type id and decides whether battery badges appear. Single devices show their own battery
 * and charging state, while clusters show the integer average battery of their items and a count
 * label from getBucket and getClusterText. Each create and update pair builds the same icon, and
 * batteryCritical is the threshold they all share.
 */
package quavebex.sk.cityapp.centralmountains.module.map.cluster

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.util.MarkerUtils

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.maps.android.ui.IconGenerator
import com.google.maps.android.ui.RotationLayout

class DevicesClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<Device>,
    selectedServicesItem: ServiceV2,

    ): DefaultClusterRenderer<Device>(context, map, clusterManager) {

    companion object {
        /**
         * Bucket limits in ascending order. With the single entry 50, clusters under 50 items show
         * their exact count and larger clusters collapse to the label "50+".
         */
        private val BUCKETS = listOf(50)
    }

    private  val mContext: Context = context
    /**
     * Captured once at construction, so showing another service's markers requires a new renderer
     * instance.
     */
    private  val mSelectedServicesItem: String = selectedServicesItem.action.value
    /**
     * Threshold passed to MarkerUtils.getBatteryImage and compared in getChargingImage. It is read
     * at each render, so a new value only affects icons built after it is set.
     */
    var batteryCritical = 0

    /**
     * Builds the icon for a new single-device marker. Each call inflates its own layout and
     * IconGenerator, so no view state is shared between markers.
     */
    override fun onBeforeClusterItemRendered(item: Device, markerOptions: MarkerOptions) {
        val mClusterIconGenerator = IconGenerator(mContext)
        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)
        val batteryImageView = layout.findViewById<ImageView>(R.id.batteryImageView)
        val chargingImageView = layout.findViewById<ImageView>(R.id.chargingImageView)

        val rotationLayout= layout.findViewById<RotationLayout>(R.id.rotationLayout)
        // Battery badges are hidden for the "Bicycles" and "PowerBanks" services and for devices
        // without meta. The meta!! reads below depend on this null check.
        if(mSelectedServicesItem != "Bicycles"  && mSelectedServicesItem != "PowerBanks" &&  item.meta != null) {
            val batteryImage = MarkerUtils.getBatteryImage(item.meta!!.battery, batteryCritical)
            batteryImageView.visibility = View.VISIBLE
            batteryImageView.setImageResource(batteryImage)
            // The charging badge colour depends on the same battery level, via getChargingImage.
            if (item.meta!!.charging) {
                val chargingImage = getChargingImage(item.meta!!.battery)
                chargingImageView.visibility = View.VISIBLE
                chargingImageView.setImageResource(chargingImage)
            } else
                chargingImageView.visibility = View.GONE
        } else{
            batteryImageView.visibility = View.GONE
            chargingImageView.visibility = View.GONE
        }
        mClusterIconGenerator.setContentView(layout)
        mClusterIconGenerator.setTextAppearance(R.style.ClusterText)
        // Maps the service action to the type id used by getMarkerBackground, for example
        // "Scooters" gives 3 and ic_marker_base_scooter. Unknown actions fall back to 1, the bike
        // base.
        val selectedItemId = when (mSelectedServicesItem) {
            "ElectricBicycles" -> 2L
            "Scooters" -> 3L
            "MotorBikes" -> 4L
            "ElectricMountainBicycles" -> 5L
            else -> 1L
        }

        rotationLayout.background = ContextCompat.getDrawable(mContext, getMarkerBackground(selectedItemId))

        // The generator's own background is made transparent, so only the drawable set on
        // rotationLayout shows around the content.
        mClusterIconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon()))
        // A z-index of 2 draws these markers above markers with a lower z-index.
        markerOptions.zIndex(2.0f)
    }

    /**
     * Rebuilds the same icon as onBeforeClusterItemRendered, but applies it to a marker that is
     * already on the map. The two methods must change together or updated markers will look
     * different from new ones.
     */
    override fun onClusterItemUpdated(item: Device, marker: Marker) {

        val mClusterIconGenerator = IconGenerator(mContext)
        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_marker, null)

        val batteryImageView = layout.findViewById<ImageView>(R.id.batteryImageView)
        val chargingImageView = layout.findViewById<ImageView>(R.id.chargingImageView)
        val rotationLayout= layout.findViewById<RotationLayout>(R.id.rotationLayout)

        if(mSelectedServicesItem != "Bicycles"  && mSelectedServicesItem != "PowerBanks" &&  item.meta != null) {
            val batteryImage = MarkerUtils.getBatteryImage(item.meta!!.battery, batteryCritical)
            batteryImageView.visibility = View.VISIBLE
            batteryImageView.setImageResource(batteryImage)
            if (item.meta!!.charging) {
                val chargingImage = getChargingImage(item.meta!!.battery)
                chargingImageView.visibility = View.VISIBLE
                chargingImageView.setImageResource(chargingImage)
            } else
                chargingImageView.visibility = View.GONE
        } else{
            batteryImageView.visibility = View.GONE
            chargingImageView.visibility = View.GONE
        }
        mClusterIconGenerator.setContentView(layout)

        mClusterIconGenerator.setTextAppearance(R.style.ClusterText)
        val selectedItemId = when (mSelectedServicesItem) {
            "ElectricBicycles" -> 2L
            "Scooters" -> 3L
            "MotorBikes" -> 4L
            "ElectricMountainBicycles" -> 5L
            else -> 1L
        }

        rotationLayout.background = ContextCompat.getDrawable(mContext, getMarkerBackground(selectedItemId))

        mClusterIconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))

        marker.setIcon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon()))
        marker.zIndex = 2.0f
    }
    /**
     * Turns a cluster size into the number shown on its icon. For example, 12 items return 12,
     * while 73 items pass every check and return 50.
     */
    override fun getBucket(cluster: Cluster<Device>): Int {
        val size = cluster.size
        if (size < BUCKETS[0]) {
            // Small clusters show their exact size
            return size
        }
        // With one bucket this range is empty, so sizes of 50 or more fall through to the last
        // bucket. Extra ascending entries would add intermediate steps.
        for (i in 0 until BUCKETS.size - 1) {
            if (size < BUCKETS[i + 1]) {
                return BUCKETS[i]
            }
        }
        return BUCKETS[BUCKETS.size - 1]
    }
    override fun onBeforeClusterRendered(cluster: Cluster<Device>, markerOptions: MarkerOptions) {
        // The base class runs first, and the icon set below replaces whatever it put into
        // markerOptions.
        super.onBeforeClusterRendered(cluster, markerOptions)

        val mClusterIconGenerator = IconGenerator(mContext)

        val selectedItemId = when (mSelectedServicesItem) {
            "ElectricBicycles" -> 2L
            "Scooters" -> 3L
            "MotorBikes" -> 4L
            "ElectricMountainBicycles" -> 5L
            else -> 1L
        }

        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_cluster, null)
        val batteryImageView = layout.findViewById<ImageView>(R.id.batteryImageView)
        val rotationLayout= layout.findViewById<RotationLayout>(R.id.rotationLayout)

        if(mSelectedServicesItem != "Bicycles"  && mSelectedServicesItem != "PowerBanks") {
            // Only the last item's meta decides whether the average badge is shown.
            if (cluster.items.last().meta != null) {
                batteryImageView.visibility = View.VISIBLE
                var sum = 0
                cluster.items.forEach { item ->
                    if (item.meta != null)
                        sum += item.meta!!.battery
                }
                // Integer division over all items, including those without meta, which add 0. For
                // example, batteries 80, 40 and one device without meta give 120 / 3 = 40.
                val avgBettery = sum / cluster.items.size
                val batteryImage = MarkerUtils.getBatteryImage(avgBettery, batteryCritical)
                batteryImageView.setImageResource(batteryImage)
            } else {
                batteryImageView.visibility = View.GONE
            }
        }else{
            batteryImageView.visibility = View.GONE
        }


        mClusterIconGenerator.setContentView(layout)
        mClusterIconGenerator.setTextAppearance(R.style.ClusterText);
        rotationLayout.background = ContextCompat.getDrawable(mContext, getClusterBackground(selectedItemId))
        mClusterIconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))
        // The bucket label, such as "12" or "50+", is passed to makeIcon as the icon text.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        markerOptions.zIndex(2.0f)
    }

    /**
     * Same steps as onBeforeClusterRendered, applied to an existing cluster marker. Keep both in
     * step.
     */
    override fun onClusterUpdated(cluster: Cluster<Device>, marker: Marker) {
        super.onClusterUpdated(cluster, marker)

        val mClusterIconGenerator = IconGenerator(mContext)
        val selectedItemId = when (mSelectedServicesItem) {
            "ElectricBicycles" -> 2L
            "Scooters" -> 3L
            "MotorBikes" -> 4L
            "ElectricMountainBicycles" -> 5L
            else -> 1L
        }

        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_vehicle_cluster, null)
        val batteryImageView = layout.findViewById<ImageView>(R.id.batteryImageView)
        val rotationLayout= layout.findViewById<RotationLayout>(R.id.rotationLayout)

        if(mSelectedServicesItem != "Bicycles"  && mSelectedServicesItem != "PowerBanks") {
            if (cluster.items.last().meta != null) {
                batteryImageView.visibility = View.VISIBLE
                var sum = 0
                cluster.items.forEach { item ->
                    if (item.meta != null)
                        sum += item.meta!!.battery
                }
                val avgBettery = sum / cluster.items.size
                val batteryImage = MarkerUtils.getBatteryImage(avgBettery, batteryCritical)
                batteryImageView.setImageResource(batteryImage)
            } else {
                batteryImageView.visibility = View.GONE
            }
        }else{
            batteryImageView.visibility = View.GONE
        }

        mClusterIconGenerator.setContentView(layout)
        mClusterIconGenerator.setTextAppearance(R.style.ClusterText)

        rotationLayout.background = ContextCompat.getDrawable(mContext, getClusterBackground(selectedItemId))
        mClusterIconGenerator.setBackground(ColorDrawable(Color.TRANSPARENT))
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(mClusterIconGenerator.makeIcon(getClusterText(getBucket(cluster)))))
        marker.zIndex = 2.0f
    }

    /**
     * Resolves a type id to the cluster base drawable, with the bike base for null or unknown ids.
     * It currently matches getMarkerBackground case for case.
     */
    private fun getClusterBackground(typeId: Long?): Int {
        return when (typeId) {
            1L -> R.drawable.ic_marker_base_bike
            2L -> R.drawable.ic_marker_base_ebike
            3L -> R.drawable.ic_marker_base_scooter
            4L -> R.drawable.ic_marker_base_cux
            5L -> R.drawable.ic_marker_base_mountain_ebike
            658L -> R.drawable.ic_marker_base_ts
            else -> R.drawable.ic_marker_base_bike
        }
    }

    /**
     * Bucket values under the first limit print as plain numbers, and the rest get a trailing
     * plus, for example 50 becomes "50+".
     */
    override fun getClusterText(bucket: Int): String {
        return if (bucket < BUCKETS[0]) {
            bucket.toString()
        } else """$bucket+"""
    }

    private fun getMarkerBackground(id: Long?): Int {
        return when (id) {
            1L -> R.drawable.ic_marker_base_bike
            2L -> R.drawable.ic_marker_base_ebike
            3L -> R.drawable.ic_marker_base_scooter
            4L -> R.drawable.ic_marker_base_cux
            5L -> R.drawable.ic_marker_base_mountain_ebike
            658L -> R.drawable.ic_marker_base_ts
            else -> R.drawable.ic_marker_base_bike
        }
    }

    /**
     * Below batteryCritical the charging badge is red, otherwise green. For example, with a
     * threshold of 20, a battery of 15 gives red.
     */
    private fun getChargingImage(battery: Int): Int {
        return if (battery < batteryCritical)
            R.drawable.ic_marker_charging_red
        else
            R.drawable.ic_marker_charging_green
    }
}
