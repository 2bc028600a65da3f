/*
 * Supplies images for map markers. It rasterises a vector drawable into a Google Maps
 * BitmapDescriptor, and picks drawable ids for a marker's base by numeric id, for its battery
 * level by percentage, and for its charging state. The battery and charging choices share one
 * rule: a level strictly below batteryCritical selects the red set, otherwise the green set. The
 * selectors only return resource ids; callers combine them into a marker.
 */
package quavebex.sk.cityapp.centralmountains.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.core.content.ContextCompat

import quavebex.sk.cityapp.centralmountains.R

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

class MarkerUtils {
    companion object {

        @JvmStatic
        fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
            // getDrawable returns null for an unknown resource, and the !! below then throws
            // NullPointerException.
            val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)

            // The bounds must be set before draw, otherwise the drawable paints into empty bounds.
            // The bitmap matches the drawable's intrinsic pixel size for the context's density.
            vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }

        fun getMarkerBackground(id: Long?): Int {
            // Null and any id not listed fall through to the bike base.
            return when (id) {
                2L -> {
                    R.drawable.ic_marker_base_ebike
                }
                3L -> {
                    R.drawable.ic_marker_base_scooter
                }
                4L -> {
                    R.drawable.ic_marker_base_cux
                }
                658L -> {
                    R.drawable.ic_marker_base_ts
                }
                else -> {
                    R.drawable.ic_marker_base_bike
                }
            }
        }

        fun getBatteryImage(battery: Int, batteryCritical: Int): Int {
            // The colour is decided first: 15 with critical 20 is red, and a level equal to the
            // threshold (20 with 20) is green. Both colour sets then bucket the level by tens,
            // with each bucket's upper bound included.
            return if (battery < batteryCritical) {
                // 35 falls in 31..40 and gives the 40 image, so the shown level rounds up to the
                // next ten. Zero, negative values and values above 100 all map to the empty
                // battery.
                when (battery) {
                    0 -> {
                        R.drawable.ic_marker_battery_empty
                    }
                    in 1..10 -> {
                        R.drawable.ic_marker_battery_10_red
                    }
                    in 11..20 -> {
                        R.drawable.ic_marker_battery_20_red
                    }
                    in 21..30 -> {
                        R.drawable.ic_marker_battery_30_red
                    }
                    in 31..40 -> {
                        R.drawable.ic_marker_battery_40_red
                    }
                    in 41..50 -> {
                        R.drawable.ic_marker_battery_50_red
                    }
                    in 51..60 -> {
                        R.drawable.ic_marker_battery_60_red
                    }
                    in 61..70 -> {
                        R.drawable.ic_marker_battery_70_red
                    }
                    in 71..80 -> {
                        R.drawable.ic_marker_battery_80_red
                    }
                    in 81..90 -> {
                        R.drawable.ic_marker_battery_90_red
                    }
                    in 91..100 -> {
                        R.drawable.ic_marker_battery_100_red
                    }
                    else -> {
                        R.drawable.ic_marker_battery_empty
                    }
                }
            } else {
                // These buckets mirror the red branch exactly, so 35 with critical 20 gives the
                // green 40 image.
                when (battery) {
                    0 -> {
                        R.drawable.ic_marker_battery_empty
                    }
                    in 1..10 -> {
                        R.drawable.ic_marker_battery_10_green
                    }
                    in 11..20 -> {
                        R.drawable.ic_marker_battery_20_green
                    }
                    in 21..30 -> {
                        R.drawable.ic_marker_battery_30_green
                    }
                    in 31..40 -> {
                        R.drawable.ic_marker_battery_40_green
                    }
                    in 41..50 -> {
                        R.drawable.ic_marker_battery_50_green
                    }
                    in 51..60 -> {
                        R.drawable.ic_marker_battery_60_green
                    }
                    in 61..70 -> {
                        R.drawable.ic_marker_battery_70_green
                    }
                    in 71..80 -> {
                        R.drawable.ic_marker_battery_80_green
                    }
                    in 81..90 -> {
                        R.drawable.ic_marker_battery_90_green
                    }
                    in 91..100 -> {
                        R.drawable.ic_marker_battery_100_green
                    }
                    else -> {
                        R.drawable.ic_marker_battery_empty
                    }
                }
            }
        }

        fun getChargingImage(battery: Int, batteryCritical: Int): Int {
            // Uses the same strict comparison as getBatteryImage, so a level equal to
            // batteryCritical shows green.
            return if (battery < batteryCritical) R.drawable.ic_marker_charging_red else R.drawable.ic_marker_charging_green
        }
    }
}
