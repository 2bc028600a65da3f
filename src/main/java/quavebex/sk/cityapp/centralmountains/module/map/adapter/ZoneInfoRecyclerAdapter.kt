/*
 * Binds a list of zones to legend rows. Each row shows the zone's name and description, and its
 * title text and the outline of its background image are tinted in the zone's style color.
 * ViewHolder looks up the three child views once per inflated row, and onBindViewHolder fills them
 * by position.
 */
package quavebex.sk.cityapp.centralmountains.module.map.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Zone

class ZoneInfoRecyclerAdapter(private val zoneList: ArrayList<Zone>) :
        androidx.recyclerview.widget.RecyclerView.Adapter<ZoneInfoRecyclerAdapter.ViewHolder>() {

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val item: View = itemView

        val backgroundImageView: ImageView = itemView.findViewById(R.id.backgroundImageView)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_zone_legend, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val zone = zoneList[position]

        (holder.backgroundImageView.background as GradientDrawable).setStroke(5, Color.parseColor(zone.style.color))
        holder.titleTextView.setTextColor(Color.parseColor(zone.style.color))
        holder.titleTextView.text = zone.name
        holder.descriptionTextView.text = zone.description
    }

    override fun getItemCount() = zoneList.size

}
