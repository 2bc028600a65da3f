/*
 * Shows contacts as rows with initials, and with either chat and call buttons or an invite button.
 * Call taps go to the hosting fragment through OnItemClickListener. Invite taps open an SMS
 * compose screen. The adapter also gives the fast-scroll bubble its letter. The host fragment must
 * implement the listener, because the constructor casts it.
 */
package quavebex.sk.cityapp.centralmountains.module.chat.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.chat.model.User
import me.zhanghai.android.fastscroll.PopupTextProvider
import java.util.Locale

class ContactListAdapter(val fragment: Fragment, private val contacts: ArrayList<User>) :
    RecyclerView.Adapter<ContactListAdapter.ViewHolder>(), PopupTextProvider {

    val callback: OnItemClickListener

    init {
        // The cast throws ClassCastException as soon as the adapter is built if the fragment does
        // not implement OnItemClickListener.
        callback = fragment as OnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_contact, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = contacts[position]
        holder.nameTextView.text = contact.mName
        val initials: String
        if (contact.mName != null) {
            // Initials come from the first letters of the first and last space-separated words. A
            // three-word name gives two letters from words one and three, and a one-word name
            // gives a single letter.
            val names = contact.mName!!.split(" ").toTypedArray()
            if (names.size > 1) {
                initials = (names[0][0].toString() + names[names.size - 1][0])
            } else {
                initials = names[0][0].toString()
            }
        } else {
            // With no name, the first number's phone is used as both the label and the initial, so
            // this path needs at least one number with a non-null phone.
            holder.nameTextView.text = contact.numbers[0].phone
            initials = contact.numbers[0].phone!![0].toString()
        }
        holder.initialsTextView.text = initials.uppercase(Locale.ROOT)
        var hasChat = false
        // One number with a chat username is enough to show the chat and call buttons.
        for (i in contact.numbers.indices) {
            if (contact.numbers[i].chatUsername != null) {
                // Both branches set all three visibilities because recycled holders keep whatever
                // state the previous contact left.
                holder.inviteButton.visibility = View.GONE
                holder.chatImageButton.visibility = View.VISIBLE
                holder.callImageButton.visibility = View.VISIBLE
                hasChat = true
                break
            }
        }
        // No number with a chat account: offer an invitation instead
        if (!hasChat) {
            holder.chatImageButton.visibility = View.GONE
            holder.callImageButton.visibility = View.GONE
            holder.inviteButton.visibility = View.VISIBLE
        }
        holder.chatImageButton.setOnClickListener { v: View? ->
        }
        holder.callImageButton.setOnClickListener { v: View? ->
            for (i in contact.numbers.indices) {
                if (contact.numbers[i].chatUsername != null) {
                    val sipUri: String =
                        "sip:" + contact.numbers[i].chatUsername + "@" + contact.numbers[i].chatDomain
                    callback.onCallClick(
                        sipUri, contact.mName ?: contact.numbers[i].phone
                    )
                    break
                }
            }
        }
        holder.inviteButton.setOnClickListener { v: View? ->
            if (contact.numbers.isNotEmpty()) {
                // The SMS goes to the first number with a prefilled body. A contact without
                // numbers gets a short toast instead.
                val sendIntent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + contact.numbers[0].phone))
                sendIntent.putExtra("sms_body", "Sprava na pozvanie")
                //prevedie na textovu spravu
                fragment.startActivity(sendIntent)
            } else {
                Toast.makeText(fragment.context, "Nemam cislo", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun getPopupText(view: View, position: Int): String {
        // The fast-scroll bubble shows the uppercased first character of the name, or of the first
        // number when there is no name.
        return (contacts[position].mName ?: contacts[position].numbers.firstOrNull()?.phone ?: "")
            .take(1).uppercase(Locale.getDefault())
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding can reuse them.
     */
    class ViewHolder(val item: View) : RecyclerView.ViewHolder(
        item
    ) {
        val circleImageView: ImageView = item.findViewById(R.id.circleImageView)
        val nameTextView: TextView = item.findViewById(R.id.nameTextView)
        val initialsTextView: TextView = item.findViewById(R.id.initialsTextView)
        val callImageButton: ImageButton = item.findViewById(R.id.callImageButton)
        val chatImageButton: ImageButton = item.findViewById(R.id.chatImageButton)
        val inviteButton: Button = item.findViewById(R.id.inviteButton)
    }

    /**
     * The hosting fragment implements this and receives the built sip URI and a display name.
     */
    interface OnItemClickListener {
        fun onCallClick(number: String, contactName: String)
    }
}
