/*
 * Shows groups of tickets in a RecyclerView, one row per inner list, and fills each row from that
 * list's first ticket. getItemViewType gives position 0 the large layout, which is bound through
 * TopViewHolder and gets a cover image loaded by Glide. Every other position gets the compact
 * layout, bound through ViewHolder. Both kinds of row show the group size when it is above one,
 * reformat the event start time, and report taps by adapter position to the hosting fragment,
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
import quavebex.sk.cityapp.centralmountains.module.eventticket.model.Ticket

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * View type codes that getItemViewType returns and onCreateViewHolder checks to choose the layout.
 */
private const val VIEW_TOP = 0
private const val VIEW_TICKET = 1

class TicketAdapter(val fragment: Fragment, val tickets: List<List<Ticket>>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reads start strings whose zone is written as a numeric offset after the seconds, such as
     * +0100; text that does not match makes parse throw ParseException out of onBindViewHolder.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    /**
     * Formats the parsed instant in the device's default time zone, with a literal bar between the
     * date and the time.
     */
    private val outputFormat = SimpleDateFormat("dd.MM.yyyy '|' HH:mm", Locale.ENGLISH)
    /**
     * The cast runs at construction, so a fragment that does not implement OnItemClickListener
     * throws ClassCastException at once.
     */
    private var callback: OnItemClickListener? = fragment as OnItemClickListener

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView

        val iconImageView = itemView.findViewById<ImageView>(R.id.iconImageView)
        val countTextView = itemView.findViewById<TextView>(R.id.countTextView)
        val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
        val activeDateTextView = itemView.findViewById<TextView>(R.id.activeDateTextView)
    }

    class TopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView

        val bgImageView = itemView.findViewById<ImageView>(R.id.bgImageView)
        val iconImageView = itemView.findViewById<ImageView>(R.id.iconImageView)
        val countTextView = itemView.findViewById<TextView>(R.id.countTextView)
        val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
        val activeDateTextView = itemView.findViewById<TextView>(R.id.activeDateTextView)
    }

    /**
     * viewType comes from getItemViewType, so position 0 inflates the large layout and every other
     * position the compact one; attachToRoot is false so that RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TOP) {
            val view = inflater.inflate(R.layout.item_event_ticket_big, parent, false)
            TopViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_event_ticket, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each inner list is one row and must not be empty; only its first ticket supplies the
        // name, image and start time.
        val ticket = tickets[position].get(0)

        if (holder is TopViewHolder) {
            holder.nameTextView.text = ticket.event.name
            var thumb: String? = null
            // Takes the URL of the first image flagged as cover; thumb stays null when no image is
            // flagged.
            for (image in ticket.event.images) {
                if (image.cover) {
                    thumb = image.url
                    break
                }
            }

            // A single ticket hides the counter; a group of three tickets shows "3".
            if (tickets[position].size == 1)
                holder.countTextView.visibility = View.GONE
            else {
                holder.countTextView.visibility = View.VISIBLE
                holder.countTextView.text = tickets[position].size.toString()
            }
            // Crops the image to fill the view, then rounds its corners by the dimension resource
            // in pixels; with the order reversed, the crop would cut the rounded corners away.
            val options = RequestOptions()
                .transform(
                    CenterCrop(),
                    RoundedCorners(
                        fragment.resources.getDimensionPixelSize(
                            R.dimen.event_ticket_round_corner
                        )
                    )
                )

            // Glide is bound to the fragment's context, so requireContext throws if the fragment
            // is not attached when the row is bound.
            Glide.with(fragment.requireContext())
                .load(thumb)
                .apply(options)
                .into(holder.bgImageView)

            val start = inputFormat.parse(ticket.event.start)
            start?.let {
                holder.activeDateTextView.text = outputFormat.format(it)
            }

            // The lambda captures the position at bind time; the listener is replaced on every
            // bind, so a recycled row reports its current position.
            holder.item.setOnClickListener {
                callback?.onItemClick(position)
            }
        } else if (holder is ViewHolder) {
            holder.nameTextView.text = ticket.event.name

            if (tickets[position].size == 1)
                holder.countTextView.visibility = View.GONE
            else {
                holder.countTextView.visibility = View.VISIBLE
                holder.countTextView.text = tickets[position].size.toString()
            }

            val start = inputFormat.parse(ticket.event.start)
            start?.let {
                holder.activeDateTextView.text = outputFormat.format(it)
            }

            holder.item.setOnClickListener {
                callback?.onItemClick(position)
            }
        }
    }

    /**
     * Counts groups, not single tickets.
     */
    override fun getItemCount(): Int = tickets.size

    override fun getItemViewType(position: Int): Int {
        // Only the first row uses the large layout, however many groups there are.
        return if (position == 0) VIEW_TOP else VIEW_TICKET
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
