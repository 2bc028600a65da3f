/*
 * Renders ListItem rows with a title, subtitle, body, an optional rounded image and an optional
 * play badge, and forwards a row's action to the hosting fragment on tap. The layout depends on
 * whether the item has an image: a ConstraintLayout guideline is moved to make room for it or
 * collapsed to zero. Each bind sets every view's visibility both ways, so a recycled holder does
 * not keep the state of the row it showed before.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ListItem

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

class ListAdapter(val fragment: Fragment, val items: List<ListItem>): RecyclerView.Adapter<ListAdapter.ViewHolder>() {

    private var callback: OnItemClickListener? = fragment as OnItemClickListener

    // Interface that needs to be implemented by the fragment.
    interface OnItemClickListener {
        fun onItemClick(action: Action)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val subtitleTextView: TextView = itemView.findViewById(R.id.subtitleTextView)
        val bodyTextView: TextView = itemView.findViewById(R.id.bodyTextView)
        val iconImageView: ImageView = itemView.findViewById(R.id.iconImageView)
        val guideLine: Guideline = itemView.findViewById(R.id.guideLine)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_v4_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleTextView.text = item.title
        holder.subtitleTextView.text = item.subtitle
        holder.bodyTextView.text = item.body
        // The play badge shows only for an action whose key equals "Youtube" exactly; a null
        // action or any other key hides it.
        if (item.action?.key == "Youtube") {
            holder.iconImageView.setImageResource(R.drawable.ic_play_circle_outline)
            holder.iconImageView.visibility = View.VISIBLE
        } else {
            holder.iconImageView.visibility = View.GONE
        }
        // With no image, the badge is hidden again in the else branch, so a Youtube action without
        // an image shows no badge.
        if (item.image != null) {
            // The guideline moves to 35% of the parent, giving the image its column; the 0 in the
            // else branch collapses that column so the text spans the row.
            holder.guideLine.setGuidelinePercent(0.35F)
            holder.imageView.visibility = View.VISIBLE
            // The corner radius comes from a dimension resource in pixels. CenterCrop runs before
            // RoundedCorners, so the corners are cut from the cropped image.
            val radius = fragment.resources.getDimensionPixelSize(R.dimen.dashboard_background_footer_corner)
            val requestOptions = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(radius))
            Glide.with(fragment.requireContext()).load(item.image).apply(requestOptions).into(holder.imageView)
        } else {
            holder.guideLine.setGuidelinePercent(0F)
            holder.imageView.visibility = View.GONE
            holder.iconImageView.visibility = View.GONE
        }
        holder.item.setOnClickListener {
            item.action?.let { callback?.onItemClick(it) }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
