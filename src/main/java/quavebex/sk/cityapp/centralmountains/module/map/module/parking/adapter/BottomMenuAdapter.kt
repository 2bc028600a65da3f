/*
 * Shows the bottom menu as a RecyclerView row of BottomMenuItems, with each cell a quarter of
 * displayWidth wide. The cell whose position equals selected gets the selected icon and blue text,
 * and the others get the plain icon and gray text. The cell at position 2 also shows
 * messagesUnreadCount as a badge. A tap stores the item's id in selected, rebinds every cell and
 * then passes the id to clickListener.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.BottomMenuItems

class BottomMenuAdapter(
    val activity: MainActivity,
    private val displayWidth: Int,
    private val clickListener: (selectedPage: Int) -> Unit
) : RecyclerView.Adapter<BottomMenuAdapter.ViewHolder>() {

    private val items = BottomMenuItems()
    /**
     * Position of the highlighted cell. It starts at 1 and changes only through selectItem or a
     * direct write.
     */
    var selected = 1
    /**
     * Badge count for the cell at position 2. Setting it does not redraw anything, so the badge
     * changes only on the next bind.
     */
    var messagesUnreadCount = 0

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val item = itemView
        val imageView = item.findViewById<ImageView>(R.id.imageView)
        val textView = item.findViewById<TextView>(R.id.textView)
        val unreadCountTextView = item.findViewById<TextView>(R.id.unreadCountTextView)

        @SuppressLint("ResourceAsColor")
        fun getItem(item: Int, clickListener: (selectedPage: Int) -> Unit) {
            view.setOnClickListener {
                // selected is already updated when clickListener runs.
                selectItem(item)
                clickListener(item)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_bottom_menu, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For example, a displayWidth of 1080 px gives each cell 270 px.
        holder.item.layoutParams.width = displayWidth / 4
        val item = items.getItems()[position]
        holder.textView.setText(item.name)
        if (selected == position) {
            holder.imageView.setImageResource(item.iconSelected)
            holder.textView.setTextColor(ContextCompat.getColor(activity, R.color.blue_A700))
        } else {
            holder.imageView.setImageResource(item.icon)
            holder.textView.setTextColor(ContextCompat.getColor(activity, R.color.blue_gray_500))
        }

        // With 3 unread the badge shows "3", with 12 it shows "9+", and with 0 it is hidden. It is
        // always hidden on positions other than 2.
        holder.unreadCountTextView.isVisible = position == 2 && messagesUnreadCount > 0
        if(position == 2 && messagesUnreadCount > 0) {
            if (messagesUnreadCount > 9) {
                holder.unreadCountTextView.text = "9+"
            } else {
                holder.unreadCountTextView.text = messagesUnreadCount.toString()
            }
        }

        holder.getItem(item.id, clickListener)
    }

    override fun getItemCount(): Int = items.size()

    fun selectItem(position: Int) {
        selected = position
        // Rebinds every cell, because both the old and the new selected cell change icon and
        // colour.
        notifyDataSetChanged()
    }

}
