/*
 * Lists a mixed list of Zone, Vehicle, City or Operator objects in item_buy_ticket_picker rows and
 * hands the tapped object back to the hosting fragment through OnItemClickListener. The fragment
 * passed in must implement that interface.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.City
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Operator
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Vehicle
import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Zone

class PickerAdapter(val fragment: Fragment, val items: List<Any>) : RecyclerView.Adapter<PickerAdapter.ViewHolder>() {

    /**
     * The cast runs when the adapter is built, so a fragment that does not implement
     * OnItemClickListener throws ClassCastException here, not on a click.
     */
    private var callback : OnItemClickListener? = fragment as OnItemClickListener

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    interface OnItemClickListener {
        fun onItemClick(item: Any)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_buy_ticket_picker, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A Vehicle shows its ecv followed by its name in brackets, so ecv "BA123XY" and name
        // "Car" give "BA123XY(Car)". An item of any other type sets no text.
        when (item) {
            is Zone -> holder.textView.text = item.name
            is Vehicle -> holder.textView.text = item.ecv+"("+item.name+")"
            is City -> holder.textView.text = item.name
            is Operator -> holder.textView.text = item.name
        }
        // The raw list element is passed on, so the listener has to check its type itself.
        holder.item.setOnClickListener { callback?.onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size

}
