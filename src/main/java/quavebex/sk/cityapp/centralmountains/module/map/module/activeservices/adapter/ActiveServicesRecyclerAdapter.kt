/*
 * Shows each ActiveServiceDetail as a row, with the device name as title, the start time
 * reformatted into a date and time subtitle, and an icon chosen by service type. Tapping a row
 * hands that row's item to the click listener.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model.ActiveServiceDetail
import quavebex.sk.cityapp.centralmountains.util.DeviceIconUtil

import java.text.SimpleDateFormat
import java.util.Locale

class ActiveServicesRecyclerAdapter(
    private val activeServicesList: ArrayList<ActiveServiceDetail>,
    private val clickListener: (ActiveServiceDetail) -> Unit
) : RecyclerView.Adapter<ActiveServicesRecyclerAdapter.ViewHolder>() {

    /**
     * Parses start values whose zone is written as a numeric offset such as +0100. The two output
     * formats then render the parsed instant in the device's default time zone.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    private val outputDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)
    private val outputTimeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_active_service, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // parse throws ParseException if start does not match the input pattern, which fails the
        // bind.
        val date = inputFormat.parse(activeServicesList[position].start)
        val title = activeServicesList[position].activeDevice.name
        val subTitle = "${outputDateFormat.format(date)} ${outputTimeFormat.format(date)}"

        holder.titleTextView.text = title
        holder.subTitleTextView.text = subTitle
        // A null service falls back to the power_banks icon.
        holder.iconImageView.setImageResource(DeviceIconUtil.getIcon(activeServicesList[position].service ?: "power_banks"))

        holder.getItem(activeServicesList[position], clickListener)
    }

    override fun getItemCount() = activeServicesList.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val view: View = view
        val item: View = view

        /**
         * Called on every bind, so a recycled row's listener is replaced and always reports the
         * item now shown.
         */
        fun getItem(activeServiceDetail: ActiveServiceDetail, clickListener: (ActiveServiceDetail) -> Unit) {
            view.setOnClickListener {
                clickListener(activeServiceDetail)
            }
        }

        val titleTextView: TextView = view.findViewById(R.id.titleTextView)
        val iconImageView: ImageView = view.findViewById(R.id.iconImageView)
        val subTitleTextView: TextView = view.findViewById(R.id.subTitleTextView)
    }
}
