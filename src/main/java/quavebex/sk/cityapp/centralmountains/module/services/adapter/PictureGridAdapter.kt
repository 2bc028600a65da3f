/*
 * Binds a list of ServiceV2 entries into a two-column picture grid. Each cell shows the entry's
 * title, its icon loaded by Glide, and its background image, which is center-cropped and given
 * rounded corners. The cell's margins depend on whether its position is even or odd, so the outer
 * and inner gaps of the two columns differ. Taps are passed to the hosting fragment, which must
 * implement OnItemClickListener.
 */
package quavebex.sk.cityapp.centralmountains.module.services.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * The fragment is used through requireContext() for resources and Glide, so binding must happen
 * while it is attached; otherwise requireContext() throws IllegalStateException.
 */
class PictureGridAdapter(val fragment: Fragment, val items: List<ServiceV2>) :
    RecyclerView.Adapter<PictureGridAdapter.ViewHolder>() {

    /**
     * The cast runs when the adapter is built: a fragment that does not implement
     * OnItemClickListener makes construction throw ClassCastException.
     */
    private var callback: OnItemClickListener? = fragment as OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(item: ServiceV2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_services_picture_grid, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both margins are set again on every bind because holders are recycled between columns.
        // For example, position 0 gets the side margin at its start and the inside margin at its
        // end, and position 1 gets the reverse, so the gap between the columns is twice the inside
        // margin.
        val v = items[position]

        // Even positions sit in the left column, odd ones in the right column
        if (position % 2 == 0) {
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams)
                .marginStart = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_side)
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams)
                .marginEnd = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_inside)
        } else {
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams)
                .marginEnd = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_side)
            (holder.imageView.layoutParams as ConstraintLayout.LayoutParams)
                .marginStart = fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_background_margin_inside)
        }


        val textView = holder.textView
        textView.text = v.title

        // The icon is loaded with no transformation; only the background request below applies the
        // crop and the corners.
        Glide.with(fragment.requireContext())
            .load(v.icon)
            .into(holder.iconImageView)

        // Transformations run in order, so the image is cropped to the view's size before its
        // corners are rounded.
        val options = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(
                fragment.requireContext().resources.getDimensionPixelSize(R.dimen.dashboard_grid_corner_radius)
            )
        )

        Glide.with(fragment.requireContext())
            .load(v.background)
            .apply(options)
            .into(holder.imageView)

        // The listener captures this bind's item, so a recycled view reports the item it currently
        // shows.
        holder.item.setOnClickListener {
            callback?.onItemClick(v)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The inflated layout must contain all three ids, because each lookup is assigned to a
     * non-null property.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
        val textView: TextView = itemView.findViewById(R.id.textView)
    }
}
