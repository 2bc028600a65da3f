/*
 * Binds ServiceV2 entries into dashboard tiles that show an icon loaded by Glide and the entry's
 * title. Each tile's background is a drawable tinted with the colour string held in the entry's
 * background field. Taps go to the hosting fragment, which must implement OnItemClickListener.
 */
package quavebex.sk.cityapp.centralmountains.module.services.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2

import com.bumptech.glide.Glide

class ServicesAdapter(val fragment: Fragment, val servicesItems: List<ServiceV2>) :
    RecyclerView.Adapter<ServicesAdapter.ViewHolder>() {

    /**
     * The cast runs at construction: a fragment that is not an OnItemClickListener throws
     * ClassCastException here.
     */
    private var callback: OnItemClickListener? = fragment as OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(selectedServicesItem: ServiceV2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard, parent, false)


        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val v = servicesItems[position]

        Glide.with(fragment.requireContext())
            .load(v.icon)
            .into(holder.imageView)


        holder.textView.text = v.title

        // Tint the wrapped dashboard background drawable with the service colour
        val colorDrawable = AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.button_red_dashboard_bg)
        // Calling mutate() gives this drawable its own state, so tinting one tile does not
        // recolour other drawables loaded from the same resource.
        val wrappedDrawable = DrawableCompat.wrap(colorDrawable!!.mutate())
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"; any other string
        // throws IllegalArgumentException, so every background must be a valid colour string.
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor(v.background))

        // Use the tinted drawable as the item background
        holder.item.background = wrappedDrawable

        // The click listener is replaced on each bind, so a recycled tile reports its current
        // item.
        holder.item.setOnClickListener {
            callback?.onItemClick(v)
        }
    }

    override fun getItemCount(): Int = servicesItems.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val parentLayout: ConstraintLayout = itemView.findViewById(R.id.parentLayout)
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val textView: TextView = itemView.findViewById(R.id.textView)
    }
}
