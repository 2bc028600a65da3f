/*
 * Supplies a custom Google Maps info window for zone markers: the marker's snippet is shown as a
 * speed limit under a localized title. Because getInfoWindow always returns a view, the map uses
 * it as the whole window frame and never asks getInfoContents for content.
 */
package quavebex.sk.cityapp.centralmountains.module.map.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import quavebex.sk.cityapp.centralmountains.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class ZoneInfoWindow(val context: Context) : GoogleMap.InfoWindowAdapter {
    @SuppressLint("RestrictedApi")
    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun getInfoWindow(marker: Marker): View {
        val inflater: LayoutInflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        val view = inflater.inflate(R.layout.layout_info_window_zone, null)

        val speedLimitLayout: ConstraintLayout = view.findViewById(R.id.speedLimitLayout)
        val speedTitleTextView: TextView = view.findViewById(R.id.speedTitleTextView)
        val speedTextView: TextView = view.findViewById(R.id.speedTextView)

        // The snippet is used as already formatted text, and a null snippet leaves the speed field
        // blank.
        val speedLimit = marker.snippet

        with(speedLimitLayout){
            // The layout is forced visible on every call, whatever the inflated layout sets.
            visibility = View.VISIBLE
        }

        with(speedTextView) {
            text = speedLimit
        }

        with(speedTitleTextView){
            text = this@ZoneInfoWindow.context.getString(R.string.info_window_zone_speed_limit_map)
        }

        return view
    }
}
