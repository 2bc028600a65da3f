/*
 * Builds a carousel of match cards, each showing resident and guest names and logos, the place, a
 * formatted date and an action button. A tap on the button sends the item's action to the hosting
 * fragment. The width given to the constructor sizes every card, and each bind sets margins from
 * the card's position so spacing differs at the ends. Dates arrive as UTC timestamp strings and
 * are parsed and reformatted on each bind.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.MatchesItem

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class MatchesAdapter(val fragment: Fragment, val width: Int, val items: List<MatchesItem>): RecyclerView.Adapter<MatchesAdapter.ViewHolder>() {

    /**
     * The cast runs at construction; a fragment that does not implement the interface throws
     * ClassCastException.
     */
    private var callback: MatchesAdapter.OnItemClickListener? = fragment as MatchesAdapter.OnItemClickListener

    // Interface that needs to be implemented by the fragment.
    interface OnItemClickListener {
        fun onItemClick(action: Action)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val residentLogoImageView: ImageView = itemView.findViewById(R.id.residentLogoImageView)
        val guestLogoImageView: ImageView = itemView.findViewById(R.id.guestLogoImageView)
        val residentNameTextView: TextView = itemView.findViewById(R.id.residentNameTextView)
        val guestNameTextView: TextView = itemView.findViewById(R.id.guestNameTextView)
        val dateTextView: TextView = itemView.findViewById(R.id.dateTextView)
        val locationTextView: TextView = itemView.findViewById(R.id.locationTextView)
        val actionButton: MaterialButton = itemView.findViewById(R.id.actionButton)
        val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cardLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_v4_matches, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val padding = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_edge)
        val middlePadding = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_middle)
        val params = holder.cardLayout.layoutParams as ConstraintLayout.LayoutParams
        // A single card gets edge padding on all four sides and the full width; setMargins takes
        // left, top, right and bottom in that order.
        if (itemCount == 1) {
            params.setMargins(padding, padding, padding, padding)
            holder.item.layoutParams.width = width
        } else {
            // With several cards, only the horizontal margins vary. For three items, position 0
            // gets edge left and middle right, position 1 gets middle on both sides, and position
            // 2 gets middle left and edge right. The itemCount == 1 case is handled above because
            // there position 0 would also be the last.
            when (position) {
                0 -> params.setMargins(padding, padding, middlePadding, padding)
                this@MatchesAdapter.itemCount - 1 -> params.setMargins(middlePadding, padding, padding, padding)
                else -> params.setMargins(middlePadding, padding, middlePadding, padding)
            }
            val carouselPadding = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding)
            // In a multi-card list, each card is narrower than the given width by the carousel
            // padding dimension.
            holder.item.layoutParams.width = width - carouselPadding
        }
        holder.locationTextView.text = item.place
        holder.actionButton.text = item.button
        // parse throws ParseException when item.date does not match the first pattern, in UTC, once a
        // microsecond fraction is cut to milliseconds. The second
        // pattern renders day, month, year and time, separated by a bar.
        val serverDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        serverDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // This format has no time zone set, so the parsed UTC instant is shown in the device's
        // default time zone.
        val displayDateFormat = SimpleDateFormat("dd. MM. yyyy '|' HH:mm", Locale.ENGLISH)
        // The regex only changes a string ending in exactly six fraction digits and Z, so
        // ".123456Z" becomes ".123Z"; other strings pass to parse unchanged.
        val date = serverDateFormat.parse(item.date.replace(Regex("(\\.\\d{3})\\d{3}Z$"), "$1Z"))
        if (date != null) holder.dateTextView.text = displayDateFormat.format(date)
        holder.residentNameTextView.text = item.residentText
        holder.guestNameTextView.text = item.guestText
        Glide.with(fragment.requireContext()).load(item.residentLogo).into(holder.residentLogoImageView)
        Glide.with(fragment.requireContext()).load(item.guestLogo).into(holder.guestLogoImageView)
        holder.actionButton.setOnClickListener {
            item.action?.let { callback?.onItemClick(it) }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
