/*
 * Lists contacts as rows that show the name plus the phone of the first number that has an
 * account, and reports row taps to the hosting fragment. The fragment must implement
 * OnItemClickListener, because the adapter casts it when it is constructed and would fail
 * otherwise.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.chat.model.User

class AccountAdapter(
    val fragment: Fragment,
    val contacts: List<User>) : RecyclerView.Adapter<AccountAdapter.ViewHolder>(){

    // The hosting fragment receives the item clicks
    private val callback = fragment as OnItemClickListener

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    }

    interface OnItemClickListener {
        fun onItemClick(contact: User)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_account_pay_receive, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = contacts[position]
        // Every contact must have a non-null mName.
        val builder = StringBuilder(user.mName!!)

        val size = user.numbers.size
        // Only the first number with an account is appended: numbers [no account, account with
        // phone 123] show as "<name> (123)", and a contact with no such number shows just the
        // name.
        for (i in 0 until size) {
            if (user.numbers[i].account != null) {
                val accountNumber = " (${user.numbers[i].phone})"
                builder.append(accountNumber)
                break
            }
        }

        holder.nameTextView.text = builder.toString()

        // The listener is set on every bind, so a recycled row reports the contact it currently
        // shows.
        holder.item.setOnClickListener {
            callback.onItemClick(user)
        }
    }

    override fun getItemCount() = contacts.size
}
