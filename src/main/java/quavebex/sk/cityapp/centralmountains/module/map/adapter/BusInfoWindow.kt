/*
 * Builds a custom map info window for bus markers, showing the marker title after a line label
 * and, when a direction has been set beforehand, a direction row. setDirection must be called
 * before the map asks for the window. getInfoWindow registers this object as the close listener,
 * and closing clears the direction and unregisters it, so each direction applies to one opening
 * only.
 */
package quavebex.sk.cityapp.centralmountains.module.map.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import quavebex.sk.cityapp.centralmountains.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

internal class BusInfoWindow(private val context: Context, private val mMap: GoogleMap) : GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowCloseListener {

    private lateinit var lineTextView: TextView
    private lateinit var infoDescriptionTextView: TextView
    private var direction: String? = null

    private val inflater: LayoutInflater = context.applicationContext.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater
    /**
     * A single view is inflated once and returned for every marker, so each call to getInfoWindow
     * must reset all of its rows.
     */
    private val view: View = inflater.inflate(R.layout.layout_bus_info_window, null)

    /**
     * Never consulted, because getInfoWindow always returns a view, and the Maps API falls back to
     * this only when that returns null.
     */
    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    override fun getInfoWindow(marker: Marker): View? {

        lineTextView = view.findViewById(R.id.lineTextView) as TextView
        infoDescriptionTextView = view.findViewById(R.id.infoDescriptionTextView) as TextView

        mMap.setOnInfoWindowCloseListener(this)

        infoDescriptionTextView.visibility = View.GONE
        // For a marker titled "12" the row reads the line label, a space, then 12.
        lineTextView.text = context.getString(R.string.info_window_marker_bus_line_map) + " " + marker.title

        direction?.let {
            infoDescriptionTextView.text = context.getString(R.string.info_window_marker_bus_direction_map) + " " + it
            infoDescriptionTextView.visibility = View.VISIBLE
        } ?: run {
            infoDescriptionTextView.visibility = View.GONE
        }

        return view

    }

    override fun onInfoWindowClose(marker: Marker) {
        removeData()
        setDirection(null)
        mMap.setOnInfoWindowCloseListener(null)
    }

    fun setDirection(direction: String?) {
        this.direction = direction
    }

    private fun removeData() {
        infoDescriptionTextView.visibility = View.GONE
    }
}
