/*
 * Shows the main bottom menu as equal-width cells, one for each BottomMenuItems entry,
 * highlighting the selected position and showing a message badge on position 1. A tap moves the
 * selection and reports the item's id, not its position, to the OnItemClickListener, which is the
 * activity passed in. selected and messagesUnreadCount are read at bind time, so changes go
 * through selectItem and updateMessageUnreadCount, which rebind only the affected cells.
 */
package quavebex.sk.cityapp.centralmountains.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.data.BottomMenuItems
import quavebex.sk.cityapp.centralmountains.model.BottomMenuItem

class BottomMenuAdapter(val activity: MainActivity, val displayWidth: Int) :
    RecyclerView.Adapter<BottomMenuAdapter.ViewHolder>() {

    private var callback: OnItemClickListener? = activity

    private val items: BottomMenuItems = BottomMenuItems()

    var messagesUnreadCount: Int = 0

    var selected: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.item_bottom_menu, parent, false
        )

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each cell gets an equal share of the screen width: with five items on a 1080-pixel
        // display, each cell is 216 pixels wide.
        holder.item.layoutParams.width = displayWidth / itemCount
        val item: BottomMenuItem = items.getItems()[position]

        holder.textView.setText(item.name)
        if (selected == position) {
            holder.imageView.setImageResource(item.iconSelected)
            holder.textView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
        } else {
            holder.imageView.setImageResource(item.icon)
            holder.textView.setTextColor(Color.parseColor("#aaaeb4"))
        }

        // A count of 0 hides the badge, 1 to 9 shows the digit, and 12 shows "9+".
        holder.unreadCountTextView.visibility = if (position == 1 && messagesUnreadCount > 0) {
            if (messagesUnreadCount > 9) {
                holder.unreadCountTextView.text = "9+"
            } else {
                holder.unreadCountTextView.text = messagesUnreadCount.toString()
            }
            View.VISIBLE
        } else {
            View.GONE
        }

        // The listener captures this bind's position and item, and the callback fires even when
        // the cell tapped is already selected.
        holder.item.setOnClickListener {
            if (selected != position) {
                selectItem(position)
            }
            callback?.onItemClick(item.id)
        }
    }

    override fun getItemCount(): Int {
        return items.size()
    }

    /**
     * Rebinds only the new and the old cell; selecting the current position rebinds that one cell
     * twice.
     */
    fun selectItem(position: Int) {
        val oldPosition = selected
        selected = position
        notifyItemChanged(position)
        notifyItemChanged(oldPosition)
    }

    fun updateMessageUnreadCount(count: Int) {
        if(count != messagesUnreadCount) {
            messagesUnreadCount = count
            notifyItemChanged(1)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val item: View = itemView

        val selectView: View =
            itemView.findViewById(R.id.selectView)

        val imageView: ImageView =
            itemView.findViewById(R.id.imageView)
        val textView: TextView =
            itemView.findViewById(R.id.textView)
        val unreadCountTextView: TextView =
            itemView.findViewById(R.id.unreadCountTextView)
    }

    interface OnItemClickListener {
        fun onItemClick(id: Int)
    }
}
