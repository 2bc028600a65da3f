/*
 * Renders a mixed list of transactions in a RecyclerView, picking a title row or a data row from
 * each element's runtime type. getItemViewType tags each position, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it by casting the element back to TransactionTitle
 * or TransactionData. Row clicks go to the hosting fragment only when it implements
 * OnItemClickListener.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.transaction.model.Transaction
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionData
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionTitle

import com.bumptech.glide.Glide

import java.util.ArrayList

/**
 * These view-type tags are returned by getItemViewType and read back in onCreateViewHolder.
 */
private const val VIEW_TYPE_TITLE = 0
private const val VIEW_TYPE_DATA = 1

class TransactionAdapter(val fragment: Fragment, val transactions: ArrayList<Transaction>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
    }

    class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item = itemView
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val nameTextView = itemView.findViewById<TextView>(R.id.nameTextView)
        val descriptionTextView = itemView.findViewById<TextView>(R.id.descriptionTextView)
        val valueTextView = itemView.findViewById<TextView>(R.id.valueTextView)
    }

    interface OnItemClickListener { fun onItemClick(position: Int) }
    /**
     * This is null when the fragment does not implement the listener, and then row taps do
     * nothing.
     */
    private var callback: OnItemClickListener? = null
    init {
        if (fragment is OnItemClickListener) {
            callback = fragment
        } else {
            callback = null
        }
    }

    override fun getItemCount() = transactions.size

    /**
     * Any element that is not a TransactionTitle is treated as data, and onBindViewHolder then
     * casts it to TransactionData, so every such element must be of that type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (transactions[position] is TransactionTitle) {
            VIEW_TYPE_TITLE
        } else {
            VIEW_TYPE_DATA
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every type other than VIEW_TYPE_TITLE inflates the data row.
        return if (viewType == VIEW_TYPE_TITLE) {
            val view = inflater.inflate(R.layout.item_transaction_title, parent, false)
            TitleViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_transaction, parent, false)
            DataViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DataViewHolder) {
            val item = transactions[position] as TransactionData
            // A name that is the literal text "null" is shown as "Transaction".
            holder.nameTextView.text = if (item.name == "null") "Transaction" else item.name
            // Only positive amounts count as received. Zero and negative amounts take the red
            // "Paid" branch, so an amount of 0 shows in red with "Paid to ..." when an account
            // name exists.
            if (item.amount > 0) {
                holder.valueTextView.setTextColor(Color.BLACK)
                holder.descriptionTextView.text = "${if (item.accountName != null) "Receive from ${item.accountName}" else "Receive"}"
            } else {
                holder.valueTextView.setTextColor(Color.RED)
                holder.descriptionTextView.text = "${if (item.accountName != null) "Paid to ${item.accountName}" else "Paid"}"
            }
            // The amount and unit are joined by one space, and the amount keeps its sign, so
            // payments show a minus.
            holder.valueTextView.text = "${item.amount} ${item.unit}"
            holder.item.setOnClickListener {
                callback?.onItemClick(position)
            }
            // The else branch resets the image to a drawable so that a recycled holder does not
            // keep the previous row's icon.
            if (item.icon != null) Glide.with(fragment.requireContext()).load(item.icon).into(holder.imageView)
            else holder.imageView.setImageResource(R.drawable.transaction_image_bg)
        } else if (holder is TitleViewHolder) {
            val item = transactions[position] as TransactionTitle
            holder.titleTextView.text = item.title
        }
    }
}
