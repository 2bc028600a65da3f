/*
 * Builds a custom map info window for charging station markers, showing the title, an optional
 * info line and a colored free-slot count. Callers set the info text and slot counts through
 * setInfoDescription and setChargerSlots before the window opens. getInfoWindow writes the counts
 * into the marker snippet as "all;used", parses that snippet back, and formats the count as HTML.
 * Closing the window clears both values and unregisters the close listener, but the snippet stays
 * on the marker.
 */
package quavebex.sk.cityapp.centralmountains.module.map.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import quavebex.sk.cityapp.centralmountains.R

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

internal class StationInfoWindow(private val context: Context, private val mMap: GoogleMap) : GoogleMap.InfoWindowAdapter,
    GoogleMap.OnInfoWindowCloseListener {

    private lateinit var nameTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var infoDescriptionTextView: TextView

    private var infoDescription: String? = null
    private var allSlots: String? = null
    private var usedSlots: String? = null

    private val inflater: LayoutInflater = context.applicationContext.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater
    /**
     * Inflated once and reused for every marker, so the visibility of every row is reset on each
     * call.
     */
    private val view: View = inflater.inflate(R.layout.layout_station_info_window, null)

    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    override fun getInfoWindow(marker: Marker): View? {

        nameTextView = view.findViewById(R.id.nameTextView) as TextView
        descriptionTextView = view.findViewById(R.id.descriptionTextView) as TextView
        infoDescriptionTextView = view.findViewById(R.id.infoDescriptionTextView) as TextView

        // Registered on each opening so onInfoWindowClose can clear the stored values afterwards.
        mMap.setOnInfoWindowCloseListener(this)

        infoDescriptionTextView.visibility = View.GONE
        descriptionTextView.visibility = View.GONE
        nameTextView.text = marker.title

        infoDescription?.let {
            infoDescriptionTextView.text = it
            infoDescriptionTextView.visibility = View.VISIBLE

        } ?: run {
            infoDescriptionTextView.visibility = View.GONE
        }

        // snippet holds "all;used" slot counts
        allSlots?.let {
            marker.snippet = "$it;$usedSlots"
            descriptionTextView.visibility = View.VISIBLE
        } ?: run {
            descriptionTextView.visibility = View.GONE
        }

        // When no counts were set, the snippet is not overwritten, and whatever it already holds
        // is parsed instead.
        var allSlotsInt = 0
        var usedSlotsInt = 0

        // For snippet "10;3", the split at the semicolon gives allSlotsInt 10 and usedSlotsInt 3.
        // A used part that is not a number, such as "null", becomes 0.
        marker.snippet?.let {

            val tmpSlots = it.indexOf(";")
            if (tmpSlots != -1) {

                allSlotsInt = marker.snippet!!.substring(0, tmpSlots).toInt()
                usedSlotsInt = marker.snippet!!.substring(tmpSlots + 1).toIntOrNull() ?: 0
            }
        }

        var text = context.getString(R.string.info_window_marker_free_map)
        var textFull = context.getString(R.string.info_window_marker_out_of_map)

        // This check, not the one above, decides the final visibility of the count row: the row
        // shows only when the total is nonzero.
        if (allSlotsInt == 0)
            descriptionTextView.visibility = View.GONE
        else {
            descriptionTextView.visibility = View.VISIBLE

            // With 10 and 3, the row shows the free label, 7 in green, the out-of label and a bold
            // 10. When used reaches the total, the same text is built with the number in red.
            if (usedSlotsInt < allSlotsInt) {

                // Before Android N, Html.fromHtml takes no flag; from N on, the flag form is used
                // with the same markup.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {

                    descriptionTextView.text = Html.fromHtml(
                        text + " <font color=\"#00d27c\">" +
                                (allSlotsInt - usedSlotsInt) + "</font> " + textFull + " <b>" + allSlotsInt + "</b>"
                    )

                } else {

                    descriptionTextView.text = Html.fromHtml(
                        text + " <font color=\"#00d27c\">" +
                                (allSlotsInt - usedSlotsInt) + "</font> " + textFull + " <b>" + allSlotsInt + "</b>",
                        Html.FROM_HTML_MODE_LEGACY
                    )
                }

            } else {

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {

                    descriptionTextView.text = Html.fromHtml(
                        text + " <font color=\"#ED1C24\">" +
                                (allSlotsInt - usedSlotsInt) + "</font> " + textFull + " <b>" + allSlotsInt + "</b>"
                    )

                } else {

                    descriptionTextView.text = Html.fromHtml(
                        text + " <font color=\"#ED1C24\">" +
                                (allSlotsInt - usedSlotsInt) + "</font> " + textFull + " <b>" + allSlotsInt + "</b>",
                        Html.FROM_HTML_MODE_LEGACY
                    )
                }
            }
        }

        return view

    }

    override fun onInfoWindowClose(marker: Marker) {
        removeData()
        setChargerSlots(null, null)
        setInfoDescription(null)
        mMap.setOnInfoWindowCloseListener(null)
    }

    fun setInfoDescription(infoDescription: String?) {
        this.infoDescription = infoDescription
    }

    /**
     * A null total clears both counts. With a total but a null used, used becomes the string
     * "null", which the parsing in getInfoWindow turns into 0.
     */
    fun setChargerSlots(all: Int?, used: Int?) {
        if (all != null) {
            this.allSlots = all.toString()
            this.usedSlots = used.toString()
        } else {
            this.allSlots = null
            this.usedSlots = null
        }
    }

    private fun removeData() {

        infoDescriptionTextView.visibility = View.GONE
        descriptionTextView.visibility = View.GONE
    }
}
