/*
 * Renders the fixed entries of BottomMenuItems as RecyclerView cells, each a quarter of the given
 * display width. The selected field decides which cell gets the selected icon and highlight color.
 * A click calls selectItem, which rebinds every cell, and then passes the item's id to
 * clickListener. messagesUnreadCount affects only the cell at position 2, and changing it does not
 * refresh the views by itself.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.model.BottomMenuItem
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.BottomMenuItems

class BottomMenuAdapter(
    val activity: MainActivity,
    private val displayWidth: Int,
    private val clickListener : (Int) -> Unit,
) : RecyclerView.Adapter<BottomMenuAdapter.ViewHolder>() {

    private val items = BottomMenuItems()
    /**
     * Above 9 the badge reads "9+", and at 0 or below it is hidden; a rebind is needed for a
     * change to show.
     */
    var messagesUnreadCount = 0

    /**
     * Starts at 1, so position 1 is highlighted until the first click.
     */
    var selected = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_bottom_menu, parent, false)
        return ViewHolder(view)
    }
    @SuppressLint("WrongConstant")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, a 1080 px display width gives 270 px cells, so four cells fill the width.
        holder.item.layoutParams.width = displayWidth / 4
        val item: BottomMenuItem = items.items[position]
        holder.textView.setText(item.name)
        if (selected == position) {
            holder.imageView.setImageResource(item.iconSelected)
            holder.textView.setTextColor(ContextCompat.getColor(activity, R.color.blue_A700))
        } else {
            holder.imageView.setImageResource(item.icon)
            holder.textView.setTextColor(ContextCompat.getColor(activity, R.color.blue_gray_500))
        }
        // Only position 2 can carry the badge: a count of 12 shows "9+", 3 shows "3", and 0 makes
        // the view GONE.
        holder.unreadCountTextView.visibility = if (position == 2 && messagesUnreadCount > 0) {
            if (messagesUnreadCount > 9)
                holder.unreadCountTextView.text = "9+"
            else
                holder.unreadCountTextView.text = "$messagesUnreadCount"
            TextView.VISIBLE
        } else {
            TextView.GONE
        }

        // The listener is set again on every bind because holders are reused for different
        // positions.
        holder.getItem(item.id, clickListener)
    }

    override fun getItemCount(): Int {
        return items.size()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val item = itemView
        val imageView: ImageView = item.findViewById(R.id.imageView)
        val textView: TextView = item.findViewById(R.id.textView)
        val unreadCountTextView: TextView = item.findViewById(R.id.unreadCountTextView)

        fun getItem(item: Int, clickListener: (Int) -> Unit) {
            view.setOnClickListener(View.OnClickListener {
                selectItem(item)
                clickListener(item)
            })
        }
    }

    /**
     * notifyDataSetChanged rebinds all cells, which clears the highlight on the previously
     * selected one.
     */
    fun selectItem(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

}
