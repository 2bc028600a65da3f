/*
 * Binds CarouselBackgroundItem entries into image cards whose size keeps roughly a 16:9 ratio to
 * the available width. onBindViewHolder sets horizontal padding on the root view by position and
 * derives width and height from the given width. It then shows or hides the title and play icon
 * and loads the background through Glide with cropping and rounded corners. Tapping anywhere on a
 * card passes its Action to the hosting fragment through OnItemClickListener.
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
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.CarouselBackgroundItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class CarouselBackgroundAdapter(
    val fragment: Fragment,
    val width: Int,
    val items: List<CarouselBackgroundItem>
) : RecyclerView.Adapter<CarouselBackgroundAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(action: Action)
    }

    /**
     * Construction requires the fragment to implement OnItemClickListener, since the `as` cast
     * throws otherwise.
     */
    private var callback: OnItemClickListener? = fragment as OnItemClickListener

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val item: View = itemView

        val backgroundImageView: ImageView = itemView.findViewById(R.id.backgroundImageView)

        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)

        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dashboard_v4_carousel_background, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        val edge = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_edge)
        val middle = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_middle)
        // first is the horizontal inset subtracted before computing the height, and second is the
        // inset subtracted from the width. Only the multi-card branch assigns and reads it.
        lateinit var paddingMarging: Pair<Int, Int>
        if (itemCount == 1) {
            holder.item.setPadding(
                edge,
                0,
                edge,
                0,
            )
            holder.item.layoutParams.width = this.width
            // Integer division runs before the multiply, so with width 1080 and edge 16 the height
            // is (1048 / 16) * 9 = 65 * 9 = 585, slightly under an exact 16:9.
            holder.item.layoutParams.height = ((this.width - (edge * 2)) / 16) * 9
        } else {
            if (position == 0) {
                paddingMarging = edge+middle to edge+middle
                holder.item.setPadding(
                    edge,
                    0,
                    middle,
                    0,
                )
            } else if (position == (itemCount - 1)) {
                paddingMarging = edge+middle to edge+middle
                holder.item.setPadding(
                    middle,
                    0,
                    edge,
                    0,
                )
            } else {
                // Inner cards subtract 2*edge from the width but still 2*middle+2*edge for the
                // height, the same total as outer cards, so all cards in a multi-card row get
                // equal height. For example, width 1080, edge 16 and middle 8 give an outer width
                // of 1056, an inner width of 1048, and a height of (1032 / 16) * 9 = 576 for both.
                paddingMarging = middle+middle to edge+edge
                holder.item.setPadding(
                    middle,
                    0,
                    middle,
                    0,
                )
            }
            holder.item.layoutParams.width = this.width - paddingMarging.second
            holder.item.layoutParams.height = ((this.width - (paddingMarging.first + paddingMarging.second)) / 16) * 9
        }

        // Set title
        if (item.title != "") {
            holder.titleTextView.text = item.title
            holder.titleTextView.visibility = View.VISIBLE
        } else {
            // An empty title is removed from the layout rather than left as blank space.
            holder.titleTextView.visibility = View.GONE
        }

        // Set play icon visibility based on action
        if (item.action?.key == "Youtube") {
            // Only actions whose key is exactly "Youtube" get the play icon; a null action hides
            // it.
            holder.iconImageView.setImageResource(R.drawable.ic_play_circle_outline)
            holder.iconImageView.visibility = View.VISIBLE
        } else {
            holder.iconImageView.visibility = View.GONE
        }

        // Load background image
        val cornerRadiusInPixels = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_background_footer_corner)
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap that
        // already fills the view.
        val requestOptions = RequestOptions()
            .transform(
                CenterCrop(),
                RoundedCorners(cornerRadiusInPixels)
            )
        Glide.with(fragment.requireContext())
            .load(item.background)
            .apply(requestOptions)
            .into(holder.backgroundImageView)

        // Set click listener
        holder.item.setOnClickListener {
            // Taps on cards without an action do nothing.
            item.action?.let { it1 -> callback?.onItemClick(it1) }
        }
    }

    override fun getItemCount() = items.size
}
