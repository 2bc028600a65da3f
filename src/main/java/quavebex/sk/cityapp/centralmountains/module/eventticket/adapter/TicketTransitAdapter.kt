/*
 * Lists the transits of an event ticket, one row per Transit, showing its time as hours and
 * minutes next to its application and name fields. Times are read from strings that carry a
 * numeric zone offset and are shown in the device's default time zone. A time that cannot be read
 * leaves the time field empty instead of failing the bind.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.Transit

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class TicketTransitAdapter(val fragment: Fragment, val transits: List<Transit>): RecyclerView.Adapter<TicketTransitAdapter.ViewHolder>() {

    /**
     * Expects the seconds to be followed directly by a numeric offset such as +0100.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    private val outputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView

        val timeTextView = itemView.findViewById<TextView>(R.id.timeTextView)
        val applicationTextView = itemView.findViewById<TextView>(R.id.applicationTextView)
        val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_event_ticket_transit, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val transit = transits[position]
        // A ParseException is caught and turned into null, so one bad time string does not stop
        // the row from binding.
        val date = try {
            inputFormat.parse(transit.time)
        } catch (e: ParseException) {
            null
        }
        // A null date sets the text to null, which clears the field instead of keeping a time left
        // over from a recycled row.
        holder.timeTextView.text = date?.let {
            outputFormat.format(it)
        }
        holder.applicationTextView.text = transit.application
        holder.nameTextView.text = transit.name
    }

    override fun getItemCount(): Int = transits.size
}
