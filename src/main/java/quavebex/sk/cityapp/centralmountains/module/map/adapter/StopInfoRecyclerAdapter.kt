/*
 * Lists the lines that serve one stop, showing each line's name with a bus or tram icon in its
 * row.
 */
package quavebex.sk.cityapp.centralmountains.module.map.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.StopDetail

class StopInfoRecyclerAdapter(private val stopDetail: StopDetail?) : RecyclerView.Adapter<StopInfoRecyclerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_stop_detail_line, parent, false)
        )
    }

    /**
     * A null stopDetail or linesList makes getItemCount return 0, so binding only happens with a
     * list present.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val line = stopDetail?.linesList?.let {
            it[position]
        }

        holder.lineTextView.text = line?.name
        holder.typeImageView.setImageResource(getDrawable(line?.type))
    }

    override fun getItemCount(): Int {
        return stopDetail?.linesList?.size?: 0
    }

    /**
     * Type "A" maps to the bus icon; every other type, null included, falls back to the tram icon.
     */
    private fun getDrawable(type: String?): Int {
        return when(type) {
            "A" -> R.drawable.ic_marker_base_bus
            else -> R.drawable.ic_marker_base_tram
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * item aliases itemView, which is the view passed to the constructor.
         */
        val item = itemView
        val typeImageView = itemView.findViewById(R.id.vehicleTypeImageView) as ImageView
        val lineTextView = itemView.findViewById(R.id.lineTextView) as TextView

    }
}
