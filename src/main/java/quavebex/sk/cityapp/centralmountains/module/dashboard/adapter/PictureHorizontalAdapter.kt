/*
 * Binds HomeItemV2 entries into a horizontal strip of rounded background pictures and passes the
 * Action of a tapped item to the hosting fragment. A fixed height given at construction overrides
 * the picture height from the layout on each bind, and the fragment also supplies the Glide
 * context.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.HomeItemV2

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class PictureHorizontalAdapter constructor(
    val fragment: Fragment,
    val height: Int,
    val items: List<HomeItemV2>
) : RecyclerView.Adapter<PictureHorizontalAdapter.ViewHolder>() {
    /**
     * Construction throws ClassCastException unless the fragment implements OnItemClickListener.
     */
    private var callback : OnItemClickListener? = fragment as OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(action: Action)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_picture_horizontal, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        // -1 keeps the height from the layout
        if (height != -1) {
            holder.imageView.layoutParams.height = height
        }

        // The center crop comes before the 32 pixel rounding, so the corners are cut from the
        // cropped picture.
        val requestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(32)
        )
        Glide.with(fragment.requireContext())
            .load(item.background)
            .apply(requestOptions)
            .into(holder.imageView)

        holder.item.setOnClickListener {
            // Items without an action still take taps but report nothing.
            if (item.action != null) {
                callback?.onItemClick(item.action)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Keeps the root view for clicks and the picture view, which is found once per holder.
     */
    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
    }
}
