/*
 * Shows the channels as rows, each with a Glide-loaded logo and a name, and marks one row as
 * selected. A tap on another row moves the mark by rebinding the old and new rows, then reports
 * that channel to the hosting fragment through OnItemClickListener.
 */
package quavebex.sk.cityapp.centralmountains.module.tvplayer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.tvplayer.model.Channel
import com.bumptech.glide.Glide

class ChannelAdapter(
    val channels: List<Channel>,
    val fragment: Fragment
) : RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(channel: Channel)
    }
    /**
     * Index of the marked row. It starts at 0, so the first row is marked before any tap, without
     * the callback being called.
     */
    var selected = 0

    val callback: OnItemClickListener

    init {
        // The cast throws at construction if the fragment does not implement OnItemClickListener.
        callback = fragment as OnItemClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_channel,
            parent,
            false
        )
        return ViewHolder(view)
    }


    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val channel = channels[position]

        Glide.with(fragment.requireContext()).load(channel.logoUrl).into(holder.logoImageView)
        holder.nameTextView.text = channel.name
        if (selected == position) {
            holder.selectView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the marker's space, so rows keep the same layout when the selection
            // moves.
            holder.selectView.visibility = View.INVISIBLE
        }
        holder.item.setOnClickListener {
            // A tap on the row that is already selected does nothing, and the callback is not
            // called.
            if (position != selected) {
                val last = selected
                selected = position
                // Both rows are rebound, so the old marker hides and the new one shows.
                notifyItemChanged(last)
                notifyItemChanged(selected)
                callback.onItemClick(channel)
            }
        }
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val selectView: View
        val logoImageView: ImageView
        val nameTextView: TextView

        init {
            selectView = itemView.findViewById(R.id.selectView)
            logoImageView = itemView.findViewById(R.id.logoImageView)
            nameTextView = itemView.findViewById(R.id.nameTextView)
        }
    }
}
