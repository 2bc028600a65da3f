/*
 * Shows the add-user bottom sheet's contact list, which mixes section headers and contacts in one
 * RecyclerView. getItemViewType chooses header or contact from each item's runtime type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the item back to
 * that type and fills the row. Contact names get the first case-insensitive match of searchedText
 * coloured, and dividers are hidden before a header and on the last row. When isNewGroup is set, a
 * checkbox shows whether the contact's id is in addedUsersToGroup, and a tap asks the dialog to
 * add or remove the contact. Otherwise contacts without a chat id get an SMS invite button, and
 * the others open a chat when tapped.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContactHeader
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContactInterface
import quavebex.sk.cityapp.centralmountains.module.chatStream.dialog.AddUserChatBottomSheetDialog

/**
 * searchedText defaults to empty, which turns highlighting off. isNewGroup switches every contact
 * row between group selection and the invite or open-chat behaviour.
 */
class ContactsAdapter(val addUserChatBottomSheetDialog: AddUserChatBottomSheetDialog, val contactsArrayList: ArrayList<ChatContactInterface?>, val addedUsersToGroup: ArrayList<ChatContact>, val searchedText: String = "", val isNewGroup: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Header rows use 0, and contact rows plus any other item use 1; getItemViewType and
         * onCreateViewHolder must agree on these values.
         */
        private const val CHAT_CONTACT_HEADER_TYPE = 0
        private const val CHAT_CONTACT_TYPE = 1
    }

    /**
     * Looks up the header row's views once per inflated view, so binding only sets their values.
     */
    class ChatContactHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View
        val titleTextView: TextView
        val dividerView: View

        init {
            item = itemView
            titleTextView = itemView.findViewById(R.id.titleTextView)
            dividerView = itemView.findViewById(R.id.dividerView)
        }
    }

    /**
     * Caches the contact row's views once per inflated view. Each bind must reset every one of
     * them because the holders are reused for other contacts.
     */
    class ChatContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val item: View
        val circleImageView: ImageView
        val nameTextView: TextView
        val inviteButton: Button
        val dividerView: View
        val checkBox: CheckBox

        init {
            item = itemView
            circleImageView = itemView.findViewById(R.id.circleImageView)
            nameTextView = itemView.findViewById(R.id.nameTextView)
            inviteButton = itemView.findViewById(R.id.inviteButton)
            dividerView = itemView.findViewById(R.id.dividerView)
            checkBox = itemView.findViewById(R.id.checkBox)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {

            CHAT_CONTACT_HEADER_TYPE -> {
                val view = inflater.inflate(R.layout.item_contact_chat_header, parent, false)
                ChatContactHeaderViewHolder(view)
            }

            CHAT_CONTACT_TYPE -> {
                val view = inflater.inflate(R.layout.item_contact_chat, parent, false)
                ChatContactViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_contact_chat, parent, false)
                ChatContactViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return contactsArrayList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Null items and items of any other type count as contact rows.
        return when (contactsArrayList[position]) {
            is ChatContactHeader -> CHAT_CONTACT_HEADER_TYPE
            is ChatContact -> CHAT_CONTACT_TYPE
            else -> CHAT_CONTACT_TYPE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder class, which comes from getItemViewType, decides which cast is applied to the
        // item at this position.
        if (holder is ChatContactHeaderViewHolder) {
            val chatContactHeader = contactsArrayList[position] as ChatContactHeader

            holder.titleTextView.text = chatContactHeader.title

            // The colour is applied only when one is set; otherwise the reused view keeps its
            // current text colour.
            if (chatContactHeader.colorText != null) {
                holder.titleTextView.setTextColor(chatContactHeader.colorText ?: 0)
            }

            if (chatContactHeader.hasBottomDivider) {
                holder.dividerView.visibility = View.VISIBLE
            } else {
                holder.dividerView.visibility = View.GONE
            }

        } else if (holder is ChatContactViewHolder) {
            val item = contactsArrayList[position] as ChatContact

            // The match ignores case because both strings are uppercased, and only the first
            // occurrence is coloured. Example: name "Anna Novak" with search "nov" gives "ANNA
            // NOVAK".indexOf("NOV") = 5, so end = 8 and "Nov" (indices 5 to 7) is drawn in
            // colorPrimary.
            if (searchedText != "" && item.name.uppercase().indexOf(searchedText.uppercase()) != -1) {

                val startIndex = item.name.uppercase().indexOf(searchedText.uppercase())
                val endIndex: Int = startIndex + searchedText.length

                val spannable = SpannableString(item.name)
                spannable.setSpan(ForegroundColorSpan(
                        ContextCompat.getColor(addUserChatBottomSheetDialog.context,
                                R.color.colorPrimary)),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.nameTextView.text = spannable
            } else {
                holder.nameTextView.text = item.name
            }

            // && binds tighter than ||, so the divider is hidden when the next item is a header or
            // this is the last row. Example: with 5 items, position 4 hides it, and position 2
            // hides it only if item 3 is a header.
            if (position < contactsArrayList.size - 1 && contactsArrayList[position + 1] is ChatContactHeader || position == contactsArrayList.size - 1) {
                holder.dividerView.visibility = View.GONE
            } else {
                holder.dividerView.visibility = View.VISIBLE
            }

            // The contact bitmap is wrapped with the dialog context's resources so it is scaled
            // for the screen density.
            holder.circleImageView.setImageDrawable(BitmapDrawable(addUserChatBottomSheetDialog.context.resources, item.icon))


            // Group mode: the row shows selection state instead of invite or open-chat actions.
            if (isNewGroup) {
                // Show checbox here for enable special modify for
                // group new chat
                holder.checkBox.visibility = View.VISIBLE

                // Check if user was added to new chat group

                val user: ChatContact? = addedUsersToGroup.find {
                    // Membership is matched by id, so a different ChatContact instance with the
                    // same id counts as selected.
                    it.id == item.id
                }

                // Check if user was added to new group chat
                // And uncheck/check checkbox from visible user status about inviation
                if(user == null) {
                    // Both branches set isChecked because a reused row would otherwise keep the
                    // previous contact's state.
                    holder.checkBox.isChecked = false
                }else{
                    holder.checkBox.isChecked = true
                }

                // Disable invitation button
                // User cannot invite for group chat
                holder.inviteButton.visibility = View.GONE

                // Set on click listener for whole contact item
                // Action:
                // - add/remove user to group chat for new message
                holder.item.setOnClickListener {

                    // Find if user was added to group
                    // Find functon is using for find user via ID of user object
                    // dont use checkbox ui or check etc. because user could be in list
                    // but checkbox could be hidden - and display that user was added to group
                    val userAddedToGroup: ChatContact? = addedUsersToGroup.find {
                        it.id == item.id
                    }

                    // If variable was added to group is false that means this user was not added to group chat
                    // set ui as checked and add user to array for make group message
                    if(userAddedToGroup == null) {
                        // The dialog makes the change; the checkbox is updated directly here
                        // instead of rebinding the row.
                        addUserChatBottomSheetDialog.addUserToGroupChat(item)
                        holder.checkBox.isChecked = true
                    }else{
                        // Otherwise in contrast say - added user is uncheck
                        // ui checkbox unckecked and remove user from group chat array for create new group chat
                        addUserChatBottomSheetDialog.removeUserToGroupChat(item)
                        holder.checkBox.isChecked = false
                    }

                }
            } else {

                // Outside group mode the checkbox is hidden on every bind, since the row may have
                // been used in group mode.
                holder.checkBox.visibility = View.GONE

                // Only an explicit false shows the invite button; every other value takes the
                // open-chat branch.
                if (item.hasChatId == false) {
                    holder.inviteButton.visibility = View.VISIBLE

                    holder.inviteButton.setOnClickListener {
                        // ACTION_SENDTO with an smsto: URI is handled only by messaging apps. The
                        // sms_body extra pre-fills the invite text, and the chooser is started
                        // from the dialog's fragment.
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("smsto:" + item.getPhoneNumberForInvite())
                        intent.putExtra("sms_body", "" + ContextCompat.getString(addUserChatBottomSheetDialog.context, R.string.chat_text_sms_for_invite_chat))
                        val chooser = Intent.createChooser(intent, ContextCompat.getString(addUserChatBottomSheetDialog.context, R.string.chat_title_send_sms))
                        addUserChatBottomSheetDialog.fragment.startActivity(chooser)
                    }

                    // The empty listener replaces any open-chat listener left on a reused row, so
                    // tapping a contact that has not been invited does nothing.
                    holder.item.setOnClickListener { }

                } else {
                    holder.inviteButton.visibility = View.GONE
                    // A tap starts a chat built from this contact's single chat id.
                    holder.item.setOnClickListener {
                        val listId = arrayListOf<String>()
                        // If phoneNumberWithChatId is null, the safe call yields null and
                        // toString() turns it into the string "null".
                        listId.add(item.phoneNumberWithChatId?.chatId.toString())
                        addUserChatBottomSheetDialog.startChatWithUsers(listId, false)
                    }
                }
            }
        }
    }
}
