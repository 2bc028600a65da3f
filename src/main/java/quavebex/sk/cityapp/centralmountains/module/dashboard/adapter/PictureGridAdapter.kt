/*
 * Binds HomeItemV2 entries into grid cells that show a title, an icon and a rounded background
 * picture, and passes a tapped cell's item to the hosting fragment. Cell margins come from the
 * position, as if items fill two columns row by row: outer edges get the side margin and gaps
 * between cells get the inside margin. The fragment supplies the Glide context, the resources and
 * the click listener, so it must be attached while cells are bound.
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
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.HomeItemV2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class PictureGridAdapter constructor(
    val fragment: Fragment,
    val items: List<HomeItemV2>
) : RecyclerView.Adapter<PictureGridAdapter.ViewHolder>() {
    /**
     * The fragment has to implement OnItemClickListener; otherwise this cast throws
     * ClassCastException when the adapter is created.
     */
    private var callback: OnItemClickListener? = fragment as OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(item: HomeItemV2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_picture_grid, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // Even positions sit in the start column, with the side margin on the outer start edge and
        // the inside margin toward the neighbour; odd positions mirror this. Both margins are set
        // on every bind because recycled holders keep their old values.
        if (position % 2 == 0) {
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).marginStart = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_side)
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).marginEnd = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_inside)
        } else {
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).marginEnd = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_side)
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).marginStart = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_inside)
        }

        // Only positions 0 and 1 form the top row, so only they get the side margin on top.
        if (position == 0 || position == 1) {
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).topMargin = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_side)
        } else {
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).topMargin = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_inside)
        }

        // Picks out the last row: with 6 items, positions 4 and 5 match; with 5 items, only
        // position 4 does, and position 3 keeps the inside margin.
        if ((itemCount % 2 == 0 && position == itemCount - 2) || position == itemCount - 1) {
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_side)
        } else {
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_inside)
        }

        holder.textView.text = item.title

        Glide.with(fragment.requireContext())
            .load(item.icon)
            .into(holder.iconImageView)

        // Crops to fill the view first, then rounds the corners with a 32 pixel radius, so the
        // rounding falls on the visible edges.
        val requestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(32)
        )
        Glide.with(fragment.requireContext())
            .load(item.background)
            .apply(requestOptions)
            .into(holder.imageView)

        // Set on every bind so that a recycled cell reports its current item.
        holder.item.setOnClickListener {
            callback?.onItemClick(item)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Looks up the child views once per holder instead of on each bind.
     */
    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
        val textView: TextView = itemView.findViewById(R.id.textView)
    }
}
