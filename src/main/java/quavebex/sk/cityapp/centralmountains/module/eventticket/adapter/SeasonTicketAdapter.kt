/*
 * Shows SeasonTicket rows in a RecyclerView, each with the locality name and a reformatted start
 * date. Row taps go to the host fragment through OnItemClickListener. The fragment must implement
 * that interface, because the init block casts it.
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
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.SeasonTicket

import java.text.SimpleDateFormat
import java.util.Locale

class SeasonTicketAdapter(
    val fragment: Fragment,
    val tickets: List<SeasonTicket>,
) : RecyclerView.Adapter<SeasonTicketAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val activeDateTextView: TextView = itemView.findViewById(R.id.activeDateTextView)
        val countTextView: TextView = itemView.findViewById(R.id.countTextView)
    }

    /**
     * The Z pattern accepts numeric offsets such as +0100. outputFormat then renders the parsed
     * instant in the device time zone as day.month.year | hour:minute.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    private val outputFormat = SimpleDateFormat("dd.MM.yyyy '|' HH:mm", Locale.ENGLISH)
    private var callback: OnItemClickListener? = null

    init {
        // If the fragment does not implement OnItemClickListener, this cast throws
        // ClassCastException when the adapter is created.
        callback = fragment as OnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_event_ticket, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = tickets[position]
        holder.nameTextView.text = ticket.locality.name
        // A null from, or a null parse result, leaves the date text empty.
        holder.activeDateTextView.text = ""
        if (ticket.from != null) {
            val outputDate = inputFormat.parse(ticket.from)
            if (outputDate != null) {
                holder.activeDateTextView.text = outputFormat.format(outputDate)
            }
        }
        // The count field is hidden on every row of this adapter.
        holder.countTextView.visibility = View.GONE

        holder.item.setOnClickListener {
            // Sends the position captured at bind time. The listener looks up the ticket itself.
            callback?.onSeasonItemClick(position)
        }
    }

    override fun getItemCount(): Int = tickets.size

    interface OnItemClickListener {
        fun onSeasonItemClick(position: Int)
    }
}
