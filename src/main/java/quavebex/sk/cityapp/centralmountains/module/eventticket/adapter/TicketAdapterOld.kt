/*
 * Binds a flat list of EventTicket objects to a RecyclerView with the compact ticket layout, one
 * row per ticket. Each row shows the title and the start time, converted from UTC to the device's
 * time zone. A tap passes the ticket object itself, not its position, to the hosting fragment,
 * which must implement OnItemClickListener.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.EventTicket

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class TicketAdapterOld(val fragment: Fragment, val tickets: List<EventTicket>): RecyclerView.Adapter<TicketAdapterOld.ViewHolder>() {

    /**
     * Reads the first three fraction digits as milliseconds; the time is read in UTC.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
    /**
     * Output uses the device's default time zone, so a UTC start appears shifted by the local
     * offset.
     */
    private val outputFormat = SimpleDateFormat("dd.MM.yyyy '|' HH:mm", Locale.ENGLISH)
    /**
     * The cast runs at construction and throws ClassCastException if the fragment lacks the
     * interface.
     */
    private var callback: OnItemClickListener? = fragment as OnItemClickListener

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView

        val iconImageView = itemView.findViewById<ImageView>(R.id.iconImageView)
        val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
        val activeDateTextView = itemView.findViewById<TextView>(R.id.activeDateTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_event_ticket, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = tickets[position]

        holder.nameTextView.text = ticket.title

        // take(23) keeps exactly the date, the time and three fraction digits, and drops anything
        // after them, such as more fraction digits or a zone suffix.
        val start = inputFormat.parse(ticket.start.take(23))
        start?.let {
            holder.activeDateTextView.text = outputFormat.format(it)
        }

        holder.item.setOnClickListener {
            // The ticket itself is captured, so the listener receives the object whatever its
            // position later becomes.
            callback?.onItemClick(ticket)
        }
    }

    override fun getItemCount(): Int = tickets.size

    interface OnItemClickListener {
        fun onItemClick(item: EventTicket)
    }
}
