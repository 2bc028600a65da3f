/*
 * Shows the tiles of a two-column grid. Each tile has a title over a rounded, cropped background
 * image and an optional tinted icon, and sends its action to the hosting fragment when tapped. The
 * fragment is cast once to this adapter's OnItemClickListener. Margins are chosen by the tile's
 * column, which is read from position parity, so the adapter relies on a GridLayoutManager with
 * exactly two spans.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.GridIconItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class GridAdapter(
    val fragment: Fragment,
    val items: List<GridIconItem>
) : RecyclerView.Adapter<GridAdapter.ViewHolder>() {

    private var callback: OnItemClickListener? = null

    init {
        // Throws ClassCastException at construction when the fragment does not implement this
        // interface.
        callback = fragment as OnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(action: Action)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dashboard_v4_grid, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        val paddingEdgeInPixels = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_edge)

        val paddingMiddleInPixels = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_middle)

        // The cast requires the RecyclerView to use a GridLayoutManager. Any other layout manager
        // supplies other LayoutParams and the cast fails.
        val itemLayoutParams = holder.item.layoutParams as GridLayoutManager.LayoutParams
        // Even positions form the left column and odd positions the right. Position 4 gets the
        // edge margin on its left and position 5 on its right. Both use the middle margin on the
        // inner side and at top and bottom.
        when (position % 2) {
            0 -> {
                itemLayoutParams.setMargins(paddingEdgeInPixels, paddingMiddleInPixels, paddingMiddleInPixels, paddingMiddleInPixels)
            }
            1 -> {
                itemLayoutParams.setMargins(paddingMiddleInPixels, paddingMiddleInPixels, paddingEdgeInPixels, paddingMiddleInPixels)
            }
        }

        holder.textView.text = item.title

        // Neither "null" nor the empty string sets a tint. Any other value goes through
        // Color.parseColor. The else branch removes a tint that a reused holder may still carry.
        if (item.iconColor != "null" && item.iconColor != "") {
            holder.iconImageView.setColorFilter(Color.parseColor(item.iconColor))
        } else {
            holder.iconImageView.clearColorFilter()
        }

        // The tile corners use the footer corner dimension, and CenterCrop runs first, so the
        // rounding is applied to the cropped image.
        val cornerRadius = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_background_footer_corner)

        val options =
            RequestOptions()
                .transform(CenterCrop(), RoundedCorners(cornerRadius))

        Glide.with(fragment.requireContext())
            .load(item.background)
            .apply(options)
            .into(holder.imageView)

        // The icon is hidden under the same "null" or empty rule that governs the tint.
        if (item.icon != "null" && item.icon != "") {
            holder.iconImageView.visibility = View.VISIBLE
            Glide.with(fragment.requireContext())
                .load(item.icon)
                .into(holder.iconImageView)
        } else {
            holder.iconImageView.visibility = View.GONE
        }

        // A tile without an action takes the tap but sends nothing.
        holder.item.setOnClickListener {
            item.action?.let { action ->
                callback?.onItemClick(action)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
