/*
 * Shows a full-height bottom sheet where the user picks contacts, either to open a chat with one
 * contact or to build a named group chat with an optional icon. The activity-scoped
 * AddUserViewModel holds the selection, search text, permission flags and group mode. The sheet
 * collects that view model's UI state and, on every emission, resets view visibility and builds
 * new adapters from the ContactsViewModel lists. Clicks, typed search text and permission answers
 * go back to the view model, which emits the next state. The adapters, the icon dialog and the
 * hosting MainFragment call the public methods here to change the selection, set the avatar or
 * report permission results.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.dialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.model.ContactsViewModel
import quavebex.sk.cityapp.centralmountains.module.chatStream.adapter.ContactsAdapter
import quavebex.sk.cityapp.centralmountains.module.chatStream.adapter.UsersGroupAdapter
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContactHeader
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContactInterface
import quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.chatStream.viewmodel.AddUserViewModel

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * Acts as the watcher for the search field and as the click listener for its own buttons, and
 * passes itself to both adapters and to the icon dialog so they can call back into it.
 */
class AddUserChatBottomSheetDialog(
    context: Context, val fragment: MainFragment
) : BottomSheetDialog(context), TextWatcher, View.OnClickListener {

    /**
     * Obtained from the host fragment's activity, so its state outlives this dialog and is shared
     * with anything else in that activity that asks for the same view model.
     */
    private lateinit var addUserChatViewModel: AddUserViewModel
    private lateinit var contactsViewModel: ContactsViewModel
    private lateinit var titleTextView: TextView
    private lateinit var closeGroupTextView: TextView
    private lateinit var nextButton: Button
    private lateinit var closeButton: ImageButton
    private lateinit var searchEditText: EditText
    private lateinit var clearButton: ImageButton
    private lateinit var newGroupLayout: LinearLayout
    private lateinit var addedUsersGroup: RecyclerView
    private lateinit var newGroupDivider: View
    private lateinit var contactsRecyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var openSettingsPermissionButton: Button
    private lateinit var layoutSettingsPermissionLinearLayout: LinearLayout
    private lateinit var errorTitleTextView: TextView
    private lateinit var channelIconCardView: CardView
    private lateinit var channelIconImageView: ImageView
    private lateinit var channelNameEditText: EditText

    /**
     * Launches the state collector first, then inflates and binds views. This order works because
     * the collector runs only once the dialog reaches STARTED, after onCreate has returned and
     * every lateinit view is assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addUserChatViewModel =
            ViewModelProvider(fragment.requireActivity()).get(AddUserViewModel::class.java)
        contactsViewModel =
            ViewModelProvider(fragment.requireActivity()).get(ContactsViewModel::class.java)

        // The shared view model still holds the previous session's selection and mode, so it is
        // reset before the first state is collected.
        addUserChatViewModel.clearData()



        lifecycleScope.launch {
            // Collection pauses when the dialog stops and restarts, and the latest state is
            // delivered again, when the dialog is shown again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                addUserChatViewModel.addUserUiState.collect { state ->
                    if (!state.isLoading) {
                        progressBar.visibility = View.GONE

                        if (!state.hasContactPermission) {
                            // Runs only while no request has been sent. When a rationale is due,
                            // the fragment asks the system. Otherwise the view model is told at
                            // once that access is not granted, which then emits a new state.
                            if (!state.requestPermissionSended) {
                                progressBar.visibility = View.VISIBLE
                                if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                                    fragment.requestPermissions(
                                        arrayOf(
                                            Manifest.permission.READ_CONTACTS,
                                        )
                                    )
                                } else {
                                    addUserChatViewModel.responsePermission(
                                        Manifest.permission.READ_CONTACTS, false
                                    )
                                }
                            }

                            // The permissions-settings panel appears only after the view model has
                            // marked the request as sent and set responseContactPermission.
                            if (state.requestPermissionSended && state.responseContactPermission) {
                                progressBar.visibility = View.GONE
                                layoutSettingsPermissionLinearLayout.visibility = View.VISIBLE
                            }
                        } else {
                            layoutSettingsPermissionLinearLayout.visibility = View.GONE
                            progressBar.visibility = View.GONE
                            errorTitleTextView.visibility = View.GONE

                            // These are the default views for the granted case. The group branch
                            // and the list-size checks below then override some of them.
                            searchEditText.visibility = View.VISIBLE
                            newGroupLayout.visibility = View.GONE
                            channelIconCardView.visibility = View.VISIBLE
                            channelNameEditText.visibility = View.VISIBLE
                            newGroupDivider.visibility = View.VISIBLE
                            contactsRecyclerView.visibility = View.VISIBLE

                            // Typed ChatContactInterface? because it mixes contact rows with ChatContactHeader rows.
                            val contacts = arrayListOf<ChatContactInterface?>()
                            // Group mode keeps the channel icon and name fields, shows the strip
                            // of chosen users and the Next button, and hides the close button.
                            if (state.isNewGroup) {
                                closeButton.visibility = View.GONE
                                titleTextView.text =
                                    fragment.getString(R.string.chat_new_group_dialog_title_chat)

                                newGroupLayout.visibility = View.GONE
                                channelIconCardView.visibility = View.VISIBLE
                                channelNameEditText.visibility = View.VISIBLE

                                addedUsersGroup.visibility = View.VISIBLE
                                nextButton.visibility = View.VISIBLE
                                closeGroupTextView.visibility = View.VISIBLE

                                // Next is enabled only when at least one user is chosen. For
                                // example, an empty selection gives a disabled button in gray_200
                                // with colorGray500 text.
                                if (state.addedUsersGroupArrayList.size > 0) {
                                    nextButton.isEnabled = true
                                    nextButton.setBackgroundColor(
                                        ContextCompat.getColor(
                                            context, R.color.colorPrimary
                                        )
                                    )
                                    nextButton.setTextColor(
                                        ContextCompat.getColor(
                                            context, R.color.white
                                        )
                                    )
                                } else {
                                    nextButton.isEnabled = false
                                    nextButton.setBackgroundColor(
                                        ContextCompat.getColor(
                                            context, R.color.gray_200
                                        )
                                    )
                                    nextButton.setTextColor(
                                        ContextCompat.getColor(
                                            context, R.color.colorGray500
                                        )
                                    )
                                }

                                newGroupDivider.visibility = View.VISIBLE
                                // A new adapter is built on each emission, so the strip always
                                // reflects the list in the current state.
                                addedUsersGroup.adapter = UsersGroupAdapter(
                                    this@AddUserChatBottomSheetDialog,
                                    state.addedUsersGroupArrayList
                                )

                                // Group mode lists only contacts that have a chat id, filtered by
                                // the current search text. Contacts are fetched only when the host
                                // activity is a MainActivity.
                                if (fragment.activity is MainActivity) {
                                    contacts.addAll(
                                        contactsViewModel.getContacts(
                                            withHeaders = true,
                                            hasChatId = true,
                                            filterByNames = state.searchedName
                                        )
                                    )
                                }
                            } else {
                                closeButton.visibility = View.VISIBLE
                                titleTextView.text =
                                    fragment.getString(R.string.new_chat_dialog_title_chat)

                                addedUsersGroup.visibility = View.GONE
                                nextButton.visibility = View.GONE
                                closeGroupTextView.visibility = View.GONE

                                // The one-to-one list has three parts in order: contacts with a
                                // chat id, then an "other contacts" header, then contacts without
                                // a chat id. All parts use the same name filter.
                                if (fragment.activity is MainActivity) {
                                    contacts.addAll(
                                        contactsViewModel.getContacts(
                                            withHeaders = true,
                                            hasChatId = true,
                                            filterByNames = state.searchedName
                                        )
                                    )
                                    contacts.add(
                                        ChatContactHeader(
                                            fragment.getString(R.string.chat_title_other_contacts),
                                            true,
                                            ContextCompat.getColor(
                                                fragment.requireActivity(), R.color.black
                                            )
                                        )
                                    )
                                    contacts.addAll(
                                        contactsViewModel.getContacts(
                                            withHeaders = true,
                                            hasChatId = false,
                                            filterByNames = state.searchedName
                                        )
                                    )
                                }
                            }

                            // Nearly empty list: reload contacts if they were never loaded
                            if (contacts.size <= 1 && !contactsViewModel.isContactsLoaded()) {
                                addUserChatViewModel.reloadContacts(fragment.activity as MainActivity)
                            } else if (contacts.size <= 1 && contactsViewModel.isContactsLoaded()) {
                                errorTitleTextView.visibility = View.VISIBLE
                            } else if (!state.isNewGroup) {
                                newGroupLayout.visibility = View.VISIBLE
                                channelIconCardView.visibility = View.GONE
                                channelNameEditText.visibility = View.GONE
                            }
                            // The adapter receives the current selection and search text so it can
                            // mark chosen rows and highlight matches. The group flag is read from
                            // the view model's current value.
                            contactsRecyclerView.adapter = ContactsAdapter(
                                this@AddUserChatBottomSheetDialog,
                                contacts,
                                state.addedUsersGroupArrayList,
                                state.searchedName,
                                addUserChatViewModel.addUserUiState.value.isNewGroup
                            )
                        }
                    } else {
                        progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Starts the permission check, whose outcome comes back through the state collected above.
        addUserChatViewModel.checkAndRequestPermissions(fragment)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_add_user_chat, null)
        setContentView(view)

        // The inflated view's parent is the sheet container that BottomSheetBehavior is attached
        // to. It exists only after setContentView.
        val parent = view.parent as View
        val behavior: BottomSheetBehavior<View?> =
            BottomSheetBehavior.from<View?>(parent)

        val screenHeight = fragment.resources.displayMetrics.heightPixels
        // Sets the sheet to 95% of the screen height. For example, a height of 2000 px gives 1900
        // px.
        val maxHeight = (screenHeight * 0.95).roundToInt()

        view.layoutParams.width = fragment.resources.displayMetrics.widthPixels
        view.layoutParams.height = maxHeight

        // Dragging is disabled and the sheet opens expanded, so it stays at full height and closes
        // only through dismiss().
        behavior.skipCollapsed = false
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED


        titleTextView = view.findViewById(R.id.titleTextView)
        closeGroupTextView = view.findViewById(R.id.closeGroupTextView)
        nextButton = view.findViewById(R.id.nextButton)
        closeButton = view.findViewById(R.id.closeButton)
        searchEditText = view.findViewById(R.id.searchEditText)
        clearButton = view.findViewById(R.id.clearButton)
        newGroupLayout = view.findViewById(R.id.newGroupLayout)
        addedUsersGroup = view.findViewById(R.id.addedUsersGroup)
        newGroupDivider = view.findViewById(R.id.newGroupDivider)
        contactsRecyclerView = view.findViewById(R.id.contactsRecyclerView)
        progressBar = view.findViewById(R.id.progressBar)
        openSettingsPermissionButton = view.findViewById(R.id.openSettingsPermissionButton)
        layoutSettingsPermissionLinearLayout = view.findViewById(R.id.layoutSettingsPermissionLinearLayout)
        errorTitleTextView = view.findViewById(R.id.errorTitleTextView)

        channelIconCardView = view.findViewById(R.id.channelIconCardView)
        channelIconImageView = view.findViewById(R.id.channelIconImageView)
        channelNameEditText = view.findViewById(R.id.channelNameEditText)

        searchEditText.addTextChangedListener(this)

        // The search key hides the keyboard and consumes the action. Any other action returns
        // false, so the default handling applies.
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val imm =
                        ContextCompat.getSystemService(fragment.requireContext(), InputMethodManager::class.java)
                    imm?.hideSoftInputFromWindow(searchEditText.windowToken, 0)
                    handled = true
                }
                return handled
            }
        })

        // Each of these views goes through the single onClick below, which dispatches by view id.
        closeGroupTextView.setOnClickListener(this)
        channelIconCardView.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        clearButton.setOnClickListener(this)
        openSettingsPermissionButton.setOnClickListener(this)
        newGroupLayout.setOnClickListener(this)

        // Chosen users scroll sideways in one row above the vertical contact list.
        addedUsersGroup.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        contactsRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * Passes the typed channel name and the group icon from the current state along with the ids,
     * then closes the sheet.
     */
    fun startChatWithUsers(usersId: ArrayList<String>, isGroupChat: Boolean) {
        fragment.startChatWithUser(
            usersId,
            channelNameEditText.text.toString(),
            addUserChatViewModel.addUserUiState.value.iconGroupChannel,
            isGroupChat
        )
        dismiss()
    }

    /**
     * Called by the contacts adapter. After the view model adds the contact, the strip is redrawn
     * and scrolled to its last item. For example, 3 items scroll to position 2.
     */
    fun addUserToGroupChat(chatContact: ChatContact) {
        addUserChatViewModel.addUserToGroupChat(chatContact)
        addedUsersGroup.adapter?.notifyDataSetChanged()
        addedUsersGroup.layoutManager?.scrollToPosition((addedUsersGroup.adapter?.itemCount ?: 0) - 1)
    }

    /**
     * Both lists are redrawn so that the strip and the selection marks on the contact rows stay in
     * step.
     */
    fun removeUserToGroupChat(chatContact: ChatContact) {
        addUserChatViewModel.removeUserToGroupChat(chatContact)
        addedUsersGroup.adapter?.notifyDataSetChanged()
        contactsRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.closeGroupTextView -> {
                // Leaving group mode only changes the view model. The collector then hides the
                // group views.
                addUserChatViewModel.updateIsNewGroup(false)
            }

            R.id.nextButton -> {
                // Each chosen contact gives its chat id, or an empty string when it has no
                // phone-number-with-chat-id entry.
                val userIds = addUserChatViewModel.addUserUiState.value.addedUsersGroupArrayList.map { item ->
                    item.phoneNumberWithChatId?.chatId ?: ""
                }
                startChatWithUsers(
                    ArrayList(userIds),
                    true
                )
                dismiss()
            }

            R.id.closeButton -> {
                dismiss()
            }

            R.id.clearButton -> {
                clearButton.visibility = View.GONE
                // Clearing the text also fires onTextChanged with an empty value, which pushes an
                // empty search to the view model.
                searchEditText.setText("")
            }

            R.id.newGroupLayout -> {
                addUserChatViewModel.updateIsNewGroup(true)
            }

            R.id.openSettingsPermissionButton -> {
                // Opens the system details screen for this app's package so the user can grant the
                // contacts permission there. The fragment launches the intent.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", context.packageName, null)

                intent.data = uri
                fragment.openSettingsPermissions(intent)
            }

            R.id.channelIconCardView -> {
                // The icon picker is hosted by the fragment's child fragment manager and later
                // calls updateAvatar or deleteAvatar on this dialog.
                val dialog = IconDialogFragment.newInstance(this@AddUserChatBottomSheetDialog)
                dialog.show(
                    fragment.childFragmentManager,
                    "SimpleMessageFragment"
                )
            }
        }
    }

    /**
     * Every keystroke updates the view model's search text, and the resulting state emission
     * rebuilds the filtered list. The clear button is shown only while the field has text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if ((s?.length ?: 0) > 0) {
            clearButton.visibility = View.VISIBLE
        } else {
            clearButton.visibility = View.GONE
        }
        addUserChatViewModel.updateSearchedText(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}

    /**
     * Lets the hosting fragment pass its permission result to the view model, which drives the
     * permission branch in the collector.
     */
    fun responsePermission(permission: String, hasPermission: Boolean) {
        addUserChatViewModel.responsePermission(permission, hasPermission)
    }

    /**
     * Lets the fragment run the permission check again through the view model.
     */
    fun checkPermissions() {
        addUserChatViewModel.checkAndRequestPermissions(fragment)
    }

    /**
     * The view model stores the file, while the bitmap is shown directly. Padding is removed so
     * the image fills the card.
     */
    fun updateAvatar(file: File, bitmap: Bitmap) {
        addUserChatViewModel.updateAvatar(file)

        channelIconImageView.setPadding(0,0,0,0)
        channelIconImageView.setImageBitmap(bitmap)
    }

    /**
     * Restores the padded camera placeholder and clears the stored icon in the view model.
     */
    fun deleteAvatar() {
        val padding = fragment.resources.getDimensionPixelSize(R.dimen.chat_icon_channel_padding)
        channelIconImageView.setPadding(padding, padding, padding, padding)
        channelIconImageView.setImageResource(R.drawable.ic_camera)
        addUserChatViewModel.deleteAvatar()
    }
}
