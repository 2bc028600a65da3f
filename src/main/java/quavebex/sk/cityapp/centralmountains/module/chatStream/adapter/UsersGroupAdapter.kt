/*
 * Shows the contacts chosen for a new group as a row of avatars, each with a first name. An avatar
 * uses the contact's bitmap when it has one; otherwise it shows a gray background with initials
 * taken from the first two space-separated parts of the name. Tapping an avatar asks the dialog to
 * remove that contact from the group; the adapter itself never changes its list.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact
import quavebex.sk.cityapp.centralmountains.module.chatStream.dialog.AddUserChatBottomSheetDialog

/**
 * The item count and contents are read from addedUsersGroupArrayList on every call, so the owner
 * must notify the adapter after changing that list.
 */
class UsersGroupAdapter(val addUserChatBottomSheetDialog: AddUserChatBottomSheetDialog, val addedUsersGroupArrayList: ArrayList<ChatContact>) : RecyclerView.Adapter<UsersGroupAdapter.UsersGroupViewHolder>() {

    /**
     * Caches the avatar, initials and name views once per inflated row.
     */
    class UsersGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val item: View
        val icon: ImageView
        val initials: TextView
        val name: TextView

        init {
            item = itemView
            icon = itemView.findViewById(R.id.icon)
            initials = itemView.findViewById(R.id.initials)
            name = itemView.findViewById(R.id.name)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsersGroupViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_contact_chat_group, parent, false)
        return UsersGroupViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addedUsersGroupArrayList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: UsersGroupViewHolder, position: Int) {
        val item = addedUsersGroupArrayList[position]

        // The name is split on single spaces. For example, "Anna Maria Novak" gives three parts,
        // and only the first two are used for initials.
        val nameArray = item.name.split(" ")

        if (item.icon != null) {
            holder.icon.setImageDrawable(BitmapDrawable(addUserChatBottomSheetDialog.context.resources, item.icon))
            // Initials are cleared so a reused row that showed initials does not draw them over
            // the bitmap.
            holder.initials.text = ""

            if (nameArray.count() > 0) {
                holder.name.text = nameArray[0]
            }

        } else {
            // The image is cleared so the gray background shows through behind the initials.
            holder.icon.setImageDrawable(null)
            holder.icon.setBackgroundColor(ContextCompat.getColor(addUserChatBottomSheetDialog.context, R.color.gray_200))

            if (nameArray.count() > 1) {
                // For example, "Anna Novak" gives "AN". "Anna  Novak" (two spaces) splits into
                // "Anna", "" and "Novak", so firstOrNull adds nothing for the empty part and the
                // initials are "A".
                holder.initials.text = "" + (nameArray[0].firstOrNull() ?: "") + (nameArray[1].firstOrNull() ?: "")

                holder.name.text = nameArray[0]
            } else if (nameArray.count() == 1) {
                holder.initials.text = "" + (nameArray[0].firstOrNull() ?: "")

                holder.name.text = nameArray[0]
            } else {
                holder.initials.text = ""
                holder.name.text = ""
            }

        }

        // Only the first avatar gets a start margin, equal to its end margin, so the row starts
        // with the same gap as between avatars. Later positions reset it to 0 because holders move
        // between positions.
        if (position == 0) {
            (holder.item.layoutParams as RecyclerView.LayoutParams).marginStart = (holder.item.layoutParams as RecyclerView.LayoutParams).marginEnd
        } else {
            (holder.item.layoutParams as RecyclerView.LayoutParams).marginStart = 0
        }


        // The tap only asks the dialog to remove the contact; refreshing this list is left to the
        // dialog.
        holder.item.setOnClickListener {
            addUserChatBottomSheetDialog.removeUserToGroupChat(item)
        }
    }
}
