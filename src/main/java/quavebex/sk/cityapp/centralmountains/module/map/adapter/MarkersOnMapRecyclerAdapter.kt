/*
 * Feeds a RecyclerView list of map markers, each a Device, Stop or PowerBankStation, binding its
 * title, distance from the user and an icon into one row layout. Device icons are not chosen per
 * item: they come from the action of the one selected service, converted to snake_case and passed
 * to DeviceIconUtil.getIcon. Every row forwards its own item to the shared click callback.
 */
package quavebex.sk.cityapp.centralmountains.module.map.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.Device
import quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model.PowerBankStation
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.Stop
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.util.DeviceIconUtil

class MarkersOnMapRecyclerAdapter(
    private val markersList: ArrayList<*>?,
    private val selectedServicesItem: ServiceV2?,
    private val clickListener: (Any) -> Unit
) : RecyclerView.Adapter<MarkersOnMapRecyclerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_marker_on_map, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because getItemCount reports 0 for a null list, so no position is bound
        // then.
        val markersListItem: Any? = markersList!![position]

        // Only these three types write the row's texts and icon.
        when (markersListItem) {
            is Device -> {
                holder.titleTextView.text = markersListItem.title
                holder.subTitleTextView.text = markersListItem.distanceFromUser

                // camelCase action value -> snake_case icon key
                var action = ""
                // Each uppercase letter after the first becomes an underscore plus its lowercase
                // form, so "chargingStation" gives "charging_station". A null service or action
                // leaves action empty.
                selectedServicesItem?.action?.value?.let {
                    for ((i, c) in it.withIndex()) {
                        action += if (i != 0 && c.isUpperCase()) "_" + c.lowercaseChar() else c.lowercase()
                    }
                }

                holder.iconImageView.setImageResource(DeviceIconUtil.getIcon(action))
            }
            is Stop -> {
                holder.titleTextView.text = markersListItem.title
                holder.subTitleTextView.text = markersListItem.distanceFromUser
                holder.iconImageView.setImageResource(R.drawable.ic_marker_stop)
            }
            is PowerBankStation -> {
                holder.titleTextView.text = markersListItem.title
                holder.subTitleTextView.text = markersListItem.distanceFromUser
                holder.iconImageView.setImageResource(R.drawable.ic_powerbank_red)
            }
        }

        // The click listener is set again on every bind, so a recycled row reports the item now
        // shown in it.
        holder.getItem(markersListItem!!, clickListener)
    }

    override fun getItemCount(): Int {
        return markersList?.size ?: 0
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val item = view

        val titleTextView = view.findViewById(R.id.titleTextView) as TextView
        val iconImageView = view.findViewById(R.id.iconImageView) as ImageView
        val subTitleTextView = view.findViewById(R.id.subTitleTextView) as TextView

        /**
         * Despite its name it returns nothing; it only attaches the click handler.
         */
        fun getItem(marker: Any, clickListener: (Any) -> Unit) {
            view.setOnClickListener {
                clickListener(marker)
            }
        }
    }

}
