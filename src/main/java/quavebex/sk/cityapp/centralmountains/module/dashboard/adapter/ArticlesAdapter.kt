/*
 * Binds a list of ArticlesItem into horizontally arranged cards, each with text, an icon loaded by
 * Glide and a button. onCreateViewHolder inflates the card layout, and onBindViewHolder sets
 * margins and width for each position from the given width and dimension resources before filling
 * the views. A button press hands the item's Action back to the hosting fragment through
 * OnItemClickListener, so the fragment passed in is also the click receiver.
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
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ArticlesItem
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton

class ArticlesAdapter(
    val fragment: Fragment,
    val width: Int,
    val items: List<ArticlesItem>
) : RecyclerView.Adapter<ArticlesAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(action: Action)
    }

    /**
     * The fragment must implement OnItemClickListener, because the `as` cast throws
     * ClassCastException while the adapter is being built otherwise.
     */
    private var callback: OnItemClickListener? = fragment as OnItemClickListener

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
        val contentTextView: TextView = itemView.findViewById(R.id.contentTextView)
        val actionButton: MaterialButton = itemView.findViewById(R.id.actionButton)
        val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cardLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dashboard_v4_articles, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        val edge = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_edge)
        val middle = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_middle)
        val layoutParams = holder.cardLayout.layoutParams as ConstraintLayout.LayoutParams
        // A lone card gets edge margins on every side and the full width. With several cards, the
        // outer side of the first and last card uses edge, and every side facing a neighbour uses
        // middle.
        if (itemCount == 1) {
            layoutParams.setMargins(
                edge,
                edge,
                edge,
                edge
            )
            holder.item.layoutParams.width = this.width
        } else {
            if (position == 0) {
                layoutParams.setMargins(
                    edge,
                    edge,
                    middle,
                    edge
                )
            } else if (position == (itemCount - 1)) {
                layoutParams.setMargins(
                    middle,
                    edge,
                    edge,
                    edge
                )
            } else {
                layoutParams.setMargins(
                    middle,
                    edge,
                    middle,
                    edge
                )
            }
            // Cards in a multi-card row are narrowed by a fixed dimension, so a width of 1080 with
            // a 120 px dimension gives 960 px cards.
            val decreaseWidth = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding)
            holder.item.layoutParams.width = this.width - decreaseWidth
        }

        holder.contentTextView.text = item.content

        holder.actionButton.text = item.button

        // Load icon image
        Glide.with(fragment.requireContext())
            .load(item.image)
            .into(holder.iconImageView)

        holder.actionButton.setOnClickListener {
            // A press on a card whose item has no action is ignored.
            item.action?.let { it1 -> callback?.onItemClick(it1) }
        }
    }

    override fun getItemCount() = items.size
}
