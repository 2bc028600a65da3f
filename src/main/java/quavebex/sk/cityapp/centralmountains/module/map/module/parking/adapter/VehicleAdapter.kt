/*
 * Shows each Vehicle as an item_parking_vehicle row with its ecv and its city. The rows get no
 * click handling in this adapter.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Vehicle

class VehicleAdapter(val fragment: Fragment, val items: List<Vehicle>) : RecyclerView.Adapter<VehicleAdapter.ViewHolder>() {

    /**
     * Looks up the two text views once for each inflated row, so a bind needs no view lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val vehicleNumber: TextView = itemView.findViewById(R.id.vehicleNumber)
        val cityName: TextView = itemView.findViewById(R.id.cityName)
    }

    interface OnItemClickListener {
        fun onItemClick(action: Action)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_parking_vehicle, parent, false)
        return ViewHolder(view)
    }

    /**
     * Both fields are set on every bind, so a recycled row never keeps the previous vehicle's
     * text.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vehicle = items[position]
        holder.vehicleNumber.text = vehicle.ecv
        holder.cityName.text = vehicle.city
    }

    override fun getItemCount(): Int = items.size

}
