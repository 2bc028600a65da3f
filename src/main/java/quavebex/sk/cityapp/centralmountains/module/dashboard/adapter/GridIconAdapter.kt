/*
 * Shows a list of GridIconItem entries as icon tiles in a RecyclerView, each with a title and an
 * image loaded by Glide, and reports taps back to the hosting fragment. The fragment passed in
 * must implement OnItemClickListener, because the cast at construction fails otherwise. A tap
 * forwards only the item's action, and items without an action ignore taps.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.GridIconItem

import com.bumptech.glide.Glide

class GridIconAdapter(val fragment: Fragment, val items: List<GridIconItem>): RecyclerView.Adapter<GridIconAdapter.ViewHolder>() {

    /**
     * The cast runs once when the adapter is built, so a fragment that does not implement the
     * interface throws ClassCastException here rather than on the first tap.
     */
    private var callback: OnItemClickListener? = fragment as OnItemClickListener

    // Interface that needs to be implemented by the fragment.
    interface OnItemClickListener {
        fun onItemClick(action: Action)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_icon_grid, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.title
        Glide.with(fragment.requireContext()).load(item.icon).into(holder.imageView)
        holder.item.setOnClickListener {
            item.action?.let { callback?.onItemClick(it) }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
