/*
 * Binds a list of transactions to RecyclerView rows. Each row shows a name, a description that
 * depends on whether money came in or went out, the formatted amount with its unit, and an icon
 * loaded with Glide. The fragment supplies the localized strings. The public transactions list is
 * read directly on each bind, so whoever changes it must also notify the adapter.
 */
package quavebex.sk.cityapp.centralmountains.module.wallet.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionData
import quavebex.sk.cityapp.centralmountains.util.NumberFormatUtils

import com.bumptech.glide.Glide

class TransactionAdapter(
    var transactions: ArrayList<TransactionData>,
    val fragment: Fragment
) : RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {

    /**
     * Looks up the four child views once per holder, so binding a recycled row does not search the
     * view tree again.
     */
    class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTextView)
        val valueTextView: TextView = itemView.findViewById(R.id.valueTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        // Passing parent with attachToRoot false applies the layout params from the XML and leaves
        // adding the view to RecyclerView.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_transaction, parent, false)
        return TransactionViewHolder(view)
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val item = transactions[position]
        // This compares against the literal text "null" stored in the name, not a Kotlin null, and
        // shows the generic wallet label instead.
        holder.nameTextView.text = if (item.name == "null") {
            fragment.getString(R.string.transaction_adapter_transaction_wallet)
        } else {
            item.name
        }
        // Only amounts above zero count as received, so an amount of exactly zero is shown in red
        // with the paid wording.
        if (item.amount > 0) {
            holder.valueTextView.setTextColor(Color.BLACK)
            // The account name is appended after a space when present; otherwise the generic
            // receive text is used.
            holder.descriptionTextView.text =
                if (item.accountName != null) fragment.getString(R.string.transaction_adapter_receive_from_wallet) + " " + item.accountName else fragment.getString(
                    R.string.transaction_adapter_receive_wallet
                )
        } else {
            holder.valueTextView.setTextColor(Color.RED)
            holder.descriptionTextView.text =
                if (item.accountName != null) fragment.getString(R.string.transaction_adapter_paid_to_wallet) + " " + item.accountName else fragment.getString(
                    R.string.transaction_adapter_paid_wallet
                )
        }
        holder.valueTextView.text = NumberFormatUtils.format2DecimalPlaces(item.amount) + " " + item.unit
        // When icon is null, the image view is cleared.
        item.icon?.let {
            Glide.with(holder.itemView.context)
                .load(it)
                .into(holder.imageView)
        } ?: run {
            // Rows are recycled, so clearing cancels any Glide load still pending from the
            // previous item and removes its image, which would otherwise stay on this row.
            Glide.with(holder.itemView.context).clear(holder.imageView)
            holder.imageView.setImageDrawable(null)
        }
    }

    override fun getItemCount(): Int = transactions.size

}
