/*
 * Shows a horizontal strip of banner cards, each with one image, and sends a card's action to the
 * hosting fragment when it is tapped. The host fragment is cast to OnItemClickListener once, at
 * construction, and every card uses that one listener. On each bind a card gets margins based on
 * its place in the list, a width derived from the width passed in, and an image loaded through
 * Glide, cropped and given rounded corners.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.CarouselBannerTopItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class CarouselBannerTopAdapter(
    val fragment: Fragment,
    val width: Int,
    val items: List<CarouselBannerTopItem>
) : RecyclerView.Adapter<CarouselBannerTopAdapter.ViewHolder>() {

    private var callback: OnItemClickListener? = null

    init {
        // The cast throws ClassCastException at construction if the fragment does not implement
        // this adapter's own nested OnItemClickListener, which is a different interface from those
        // of the other dashboard adapters.
        callback = fragment as OnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(action: Action)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
        val cardLayout: ConstraintLayout = itemView.findViewById(R.id.cardLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_dashboard_v4_carousel_banner_top_card,
                parent,
                false
            )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        val paddingEdgeInPixels = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_edge)

        val paddingMiddleInPixels = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding_middle)

        val cardLayoutParams = holder.cardLayout.layoutParams as ConstraintLayout.LayoutParams
        // The first card has the edge margin on its left and the middle margin on its right, the
        // last card the reverse, and inner cards the middle margin on both sides. The gap between
        // two cards is therefore twice the middle margin. A single card matches position 0 first,
        // so its right margin is the middle one.
        when (position) {
            0 -> {
                cardLayoutParams.setMargins(paddingEdgeInPixels, paddingEdgeInPixels, paddingMiddleInPixels, paddingEdgeInPixels)
            }
            itemCount - 1 -> {
                cardLayoutParams.setMargins(paddingMiddleInPixels, paddingEdgeInPixels, paddingEdgeInPixels, paddingEdgeInPixels)
            }
            else -> {
                cardLayoutParams.setMargins(paddingMiddleInPixels, paddingEdgeInPixels, paddingMiddleInPixels, paddingEdgeInPixels)
            }
        }

        val padding = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_item_carousel_padding)

        // A card is as wide as the passed width minus the padding dimension, so 1080 px and 120 px
        // of padding give 960 px cards.
        holder.item.layoutParams.width = width - padding

        val cornerRadius = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_carousel_banner_top_corner)

        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // bitmap.
        val options =
            RequestOptions()
                .transform(CenterCrop(), RoundedCorners(cornerRadius))

        Glide.with(fragment.requireContext())
            .load(item.image)
            .apply(options)
            .into(holder.iconImageView)

        // A card whose item has no action still takes the tap but sends nothing.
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
