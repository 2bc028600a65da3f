/*
 * Drives MainActivity's chat tab under Robolectric against AppHost's backend and the Stream chat
 * client. Each test launches the app, signed in through AppHost.launchSignedIn or signed out,
 * opens the chat tab and waits with AppHost.idleUntil for a screen state. It then checks visible
 * texts, the chat values stored in the "preferences" file and the intents the app started.
 * AddressBook answers the contacts queries of the new-chat sheet once it is registered under the
 * contacts authority. peterWritesToJana must run before launch, so the conversation exists when
 * the channel list first loads. AppHost.close runs after every test.
 */
package quavebex.sk.cityapp.centralmountains

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.widget.EditText
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quavebex.sk.cityapp.centralmountains.module.chatStream.dialog.AddUserChatBottomSheetDialog
import quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MessageListFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import quavebex.sk.cityapp.centralmountains.adapter.BottomMenuAdapter
import quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment

/** The device's address book: contacts with their phone numbers, as the contacts provider answers. */
class AddressBook : ContentProvider() {
    /**
     * Answers two shapes of query. A URI starting with Phone.CONTENT_URI gets the number rows
     * whose contact id equals the first selection argument, or all rows when there are no
     * arguments. For example, args ["8"] gives only the row with id "8". Any other URI gets the
     * contact list.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) return MatrixCursor(arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
            contacts.filter { args == null || it[0] == args[0] }.forEach { addRow(it) }
        }
        // Every contact reports HAS_PHONE_NUMBER "1" and no photo. Rows are sorted by name, so the
        // sheet receives them in the order Marek, Peter, Zuzana.
        return MatrixCursor(arrayOf(Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER, Contacts.PHOTO_URI)).apply {
            contacts.sortedBy { it[1] }.forEach { addRow(arrayOf(it[0], it[1], "1", null)) }
        }
    }
    /**
     * Returning true lets Robolectric.setupContentProvider create and register the provider. The
     * write methods below store nothing and report that no rows changed.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    /**
     * The rows are handed to MatrixCursor.addRow unchanged, so each array's order must match the
     * Phone projection above: contact id, display name, number.
     */
    companion object {
        /** id, name, number: Peter's and Marek's numbers are their accounts', Peter's written as people write it; Zuzana has no account. */
        val contacts = listOf(arrayOf("7", "Peter", "+421 900 333 444"), arrayOf("8", "Zuzana", "+421900999888"), arrayOf("9", "Marek", "+421900777666"))
    }
}

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * AppHost.close waits until no app thread is busy and then closes every launched activity.
     * Without it, a chat answer arriving late would post to the main looper of the next test.
     */
    @After
    fun closeTheApp() = AppHost.close()

    /**
     * Getters, not stored values, so each access reaches the Application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is the file AppHost.launchSignedIn writes the tokens to, and the one where the app
     * keeps its chat user's id, token, name and expiry.
     */
    private val prefs get() = app.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /** MainActivity started as AppHost.launch does, with the user [login] signed in first when given. */
    private fun launch(login: String? = null, password: String = "", intent: Intent? = null): MainActivity =
        (if (login != null) AppHost.launchSignedIn(login, password, intent) else AppHost.launch(intent)).get()

    /**
     * Adapter position 2 of the bottom menu is the chat tab. findViewHolderForAdapterPosition
     * gives null when that item is not laid out, and the !! then fails the test. The cast fails
     * when the tab opens anything but the chat MainFragment.
     */
    private fun openChatTab(activity: MainActivity): MainFragment {
        val menu = AppHost.find<RecyclerView>(activity.window.decorView) { it.adapter is BottomMenuAdapter }
        menu.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        AppHost.idle()
        return activity.supportFragmentManager.findFragmentById(R.id.contentLayout) as MainFragment
    }

    /** Peter has written to Jana, who signs in and opens the chat tab: once it lists his channel she is connected. */
    private fun janaOnChat(): Pair<MainActivity, MainFragment> {
        // Seeding comes first, so the channel already holds a message when the signed-in app loads
        // its channel list.
        peterWritesToJana()
        // These are AppHost.launchSignedIn's default seed credentials. The assertions below show
        // that this account's chat user id is "1".
        val activity = launch("+421900111222", "heslo1234")
        val chat = openChatTab(activity)
        // The channel's last message appearing in the list is taken as the sign that the app's
        // chat user connected and loaded its channels. Otherwise the test fails after idleUntil's
        // 10 seconds.
        assertTrue(AppHost.idleUntil { AppHost.texts(chat.requireView()).contains("Ahoj Jana") })
        return activity to chat
    }

    /** Peter (account 2) has written to Jana (account 1) in a 1:1 channel of the chat. */
    private fun peterWritesToJana() {
        // A separate client acting as account 2, with a fixed token, writes the channel the app's
        // user will find.
        val peter = ChatClient.Builder("STREAM_API_KEY_PLACEHOLDER", app).build()
        // Every call here is enqueued with an empty callback, so nothing waits for its result.
        // Only janaOnChat's wait on the message text confirms they took effect.
        peter.connectUser(User("2", "Peter Kráľ"), TokenProvider { "peter-token" }).enqueue { }
        // The channel id is left empty, and the members are account 2 and account 1.
        peter.createChannel("messaging", "", listOf("2", "1"), mapOf("name" to "")).enqueue { }
        // The channel id is "!members-" plus a name-based UUID of "1,2". The push test builds the
        // same id, so both refer to this channel.
        peter.updateChannel("messaging", "!members-" + java.util.UUID.nameUUIDFromBytes("1,2".toByteArray()),
            io.getstream.chat.android.models.Message(text = "Ahoj Jana")).enqueue { }
        peter.disconnect(true).enqueue { }
    }

    @Test
    fun chatTabLoggedOutAsksToSignInAndItsButtonOpensTheLoginScreen() {
        // Signed out: no token is stored, so the chat tab has no user to connect.
        val activity = launch()
        val chat = openChatTab(activity)
        // The sign-in prompt text from the resources shows once the tab finds no signed-in user.
        assertTrue(AppHost.idleUntil { AppHost.texts(chat.requireView()).contains(activity.getString(R.string.chat_not_login)) })

        // The prompt's button opens LoginFragment in place of the chat tab in contentLayout.
        chat.requireView().findViewById<TextView>(R.id.signInButton).performClick()
        AppHost.idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentLayout) is LoginFragment)
    }

    @Test
    fun chatTabLoggedInConnectsTheBackendsChatAccountAndListsTheUsersChannels() {
        val (activity, chat) = janaOnChat()

        // The app stored the chat user id, token and name it received from the backend for account
        // 1.
        assertEquals("1", prefs.getString("idUserChatStream", null))
        // The stored token must be the one the backend issued for account 1 and still keeps in
        // chatTokens.
        assertEquals(AppHost.backend.chatTokens["1"], prefs.getString("tokenUserChatStream", null))
        assertEquals("Jana Nováková", prefs.getString("nameUserChatStream", null))
        // The stored expiry lies in the future, so the app does not treat the fresh token as
        // expired.
        assertTrue(prefs.getLong("tokenExpireTimeChatStream", 0) > System.currentTimeMillis())
        // The channel row shows the other member's name as the chat service holds it.
        assertTrue(AppHost.texts(chat.requireView()).contains("Peter Kráľ"))
    }

    @Test
    fun aContactOnChatOpensA1to1ChannelWhereASentMessageShowsAndOneNotOnChatIsInvitedBySms() {
        // The permission and the provider must be in place before launch, so the sheet's reads of
        // the address book reach AddressBook under the "com.android.contacts" authority.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(AddressBook::class.java, "com.android.contacts")
        val activity = launch("+421900111222", "heslo1234")
        val chat = openChatTab(activity)
        // Stream's channel list action button opens AddUserChatBottomSheetDialog.
        val add = chat.requireView().findViewById<android.view.View>(io.getstream.chat.android.ui.R.id.actionButton)
        // The sheet is opened only after the app stored its chat user id, the sign that the chat
        // user is known.
        assertTrue(AppHost.idleUntil { prefs.contains("idUserChatStream") })
        add.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AddUserChatBottomSheetDialog
        val root = dialog.window!!.decorView
        // Any contact name showing means the sheet has finished reading the address book.
        assertTrue(AppHost.idleUntil { AppHost.texts(root).contains("Peter") })

        // Typing into the search filters the list. The returned view is the list's direct child,
        // the whole row, because AppHost.all also yields the row's nested TextViews.
        fun row(name: String): android.view.View {
            AppHost.find<EditText>(root) { it.id == R.id.searchEditText }.setText(name)
            val list = AppHost.find<RecyclerView>(root) { it.id == R.id.contactsRecyclerView }
            assertTrue(AppHost.idleUntil { AppHost.texts(list).contains(name) })
            return AppHost.all(list).first { v -> v.parent == list && AppHost.texts(v).contains(name) }
        }
        // A search with no matching contact must show the sheet's empty text instead of rows.
        AppHost.find<EditText>(root) { it.id == R.id.searchEditText }.setText("Xaver") // no contact of that name
        assertTrue(AppHost.idleUntil { AppHost.texts(root).contains("No contacts found.") })
        // This contact's number belongs to no account, so its row offers an invite. The tap starts
        // an intent whose EXTRA_INTENT carries the SMS intent.
        row("Zuzana").findViewById<android.view.View>(R.id.inviteButton).performClick()
        // The text is gone because row set a search that matches a contact.
        assertFalse(AppHost.texts(root).contains("No contacts found."))
        val invite = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The SMS goes to the contact's number as the address book stores it.
        assertEquals("smsto:+421900999888", invite.dataString)
        assertEquals(activity.getString(R.string.chat_text_sms_for_invite_chat), invite.getStringExtra("sms_body"))

        // The address book writes this number with spaces, yet a tap on the row opens the 1:1
        // channel with account 2. The account lookup must therefore accept that written form.
        row("Peter").performClick()
        assertTrue(AppHost.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.contentLayout) is MessageListFragment })
        val messages = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)!!.requireView()
        assertTrue(AppHost.texts(messages).containsAll(listOf("Peter Kráľ", "2 members"))) // his name as the backend gave it to chat
        // The message list holds a single EditText, so the first one in layout order is the
        // message input.
        AppHost.find<EditText>(messages) { true }.setText("Ahoj Peter")
        AppHost.find<TextView>(messages) { it.text == "Send" }.performClick()
        // Messages render as "sender name: text", and the sender is the signed-in user's chat
        // name.
        assertTrue(AppHost.idleUntil { AppHost.texts(messages).contains("Jana Nováková: Ahoj Peter") })
    }

    @Test
    fun aChatPushOpensItsChannelWhereOwnMessagesAreEditedAndTheHeaderBackReturnsToTheChannels() {
        // The message must exist before launch, so the channel opened from the push already shows
        // it.
        peterWritesToJana()
        // The cid is the channel type, a colon and the id peterWritesToJana used.
        val cid = "messaging:!members-" + java.util.UUID.nameUUIDFromBytes("1,2".toByteArray())
        // A launch intent carrying a "cid" extra, as a chat push opens the app, makes MainActivity
        // open that channel's message list directly.
        val activity = launch("+421900111222", "heslo1234", Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("cid", cid))
        assertTrue(AppHost.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.contentLayout) is MessageListFragment })
        val messages = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)!!.requireView()
        assertTrue(AppHost.idleUntil { AppHost.texts(messages).contains("Peter Kráľ: Ahoj Jana") })

        // The input is kept, because the edit below reuses the same field.
        val input = AppHost.find<EditText>(messages) { true }
        input.setText("Ahoj")
        AppHost.find<TextView>(messages) { it.text == "Send" }.performClick()
        assertTrue(AppHost.idleUntil { AppHost.texts(messages).contains("Jana Nováková: Ahoj") })
        // A long click on the user's own message puts the input into editing, where Save replaces
        // Send.
        AppHost.find<TextView>(messages) { it.text == "Jana Nováková: Ahoj" }.performLongClick()
        AppHost.idle()
        input.setText("Ahoj Peter")
        AppHost.find<TextView>(messages) { it.text == "Save" }.performClick()
        // The edited message keeps its position and gains the "(edited)" suffix.
        assertTrue(AppHost.idleUntil { AppHost.texts(messages).contains("Jana Nováková: Ahoj Peter (edited)") })

        // The header's back button returns to the chat tab's channel list, MainFragment.
        messages.findViewById<android.view.View>(R.id.backButton).performClick()
        AppHost.idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentLayout) is MainFragment)
    }

    @Test
    fun logoutEndsTheChatSessionOnTheBackendAndDisconnectsTheChatUser() {
        val activity = janaOnChat().first

        // Logout is picked through the activity's options menu.
        shadowOf(activity).clickMenuItem(R.id.logout)
        // The backend forgets account 1's chat token once the app has ended its chat session
        // there.
        assertTrue(AppHost.idleUntil { AppHost.backend.chatTokens["1"] == null })
        var other: io.getstream.result.Result<User>? = null
        // A connect as another user on the app's shared client has to succeed. The test takes this
        // as the sign that the earlier chat user was disconnected.
        ChatClient.instance().connectUser(User("2"), TokenProvider { "peter-token" }).enqueue { other = it }
        assertTrue(AppHost.idleUntil { other != null } && other!!.isSuccess)
    }

    /** Jana, her address book read, opens the chat tab's new-chat sheet and switches it to a new group; gives the sheet. */
    private fun newGroupSheet(): Pair<MainActivity, android.view.View> {
        // Same set-up as the contact test: the permission and address book come before launch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(AddressBook::class.java, "com.android.contacts")
        val activity = launch("+421900111222", "heslo1234")
        val chat = openChatTab(activity)
        assertTrue(AppHost.idleUntil { prefs.contains("idUserChatStream") })
        chat.requireView().findViewById<android.view.View>(io.getstream.chat.android.ui.R.id.actionButton).performClick()
        val root = (ShadowDialog.getLatestDialog() as AddUserChatBottomSheetDialog).window!!.decorView
        assertTrue(AppHost.idleUntil { AppHost.texts(root).contains("Peter") })
        // Switches the sheet from a 1:1 chat to creating a group, where contacts are picked and a
        // name and icon are set.
        root.findViewById<android.view.View>(R.id.newGroupLayout).performClick()
        AppHost.idle()
        return activity to root
    }

    /** Taps the sheet's icon and, in the icon dialog, [choice]; gives the dialog. */
    private fun iconDialog(activity: MainActivity, sheet: android.view.View, choice: Int): androidx.fragment.app.DialogFragment {
        // The icon card opens a choice dialog. It is shown in MainFragment's child fragment
        // manager under the tag "SimpleMessageFragment".
        sheet.findViewById<android.view.View>(R.id.channelIconCardView).performClick()
        AppHost.idle()
        val dialog = (AppHost.top(activity) as MainFragment).childFragmentManager.findFragmentByTag("SimpleMessageFragment") as androidx.fragment.app.DialogFragment
        // choice is the view id of the option to tap, R.id.gallery or R.id.camera.
        dialog.requireView().findViewById<android.view.View>(choice).performClick()
        AppHost.idle()
        return dialog
    }

    /**
     * Gives null while the ImageView holds no BitmapDrawable, so a comparison with a size stays
     * false until an image is set.
     */
    private fun bitmapSize(view: android.widget.ImageView) =
        (view.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.let { it.width to it.height }

    @Test
    fun aGroupOfPickedContactsGetsItsNameAndTheGalleryIconAndBackReturnsToTheChannels() {
        val (activity, sheet) = newGroupSheet()
        val list = AppHost.find<RecyclerView>(sheet) { it.id == R.id.contactsRecyclerView }
        // Each name is searched and its row tapped. Tapping adds the contact to the group, so two
        // members are picked.
        for (name in listOf("Marek", "Peter")) {
            sheet.findViewById<EditText>(R.id.searchEditText).setText(name)
            // The message argument prints the sheet's texts when the contact never shows.
            assertTrue(AppHost.texts(sheet).toString(), AppHost.idleUntil { AppHost.texts(list).contains(name) })
            AppHost.all(list).first { it.parent == list && AppHost.texts(it).contains(name) }.performClick()
            AppHost.idle()
        }
        sheet.findViewById<EditText>(R.id.channelNameEditText).setText("Výlet")
        iconDialog(activity, sheet, R.id.gallery)
        // The gallery option starts an ACTION_PICK for a result. The test answers it with the file
        // URI of a 2000 x 1000 JPEG written to the cache dir.
        val picked = AppHost.startedForResult(activity, Intent.ACTION_PICK)
        val image = java.io.File(activity.cacheDir, "picked.jpg")
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(2000, 1000, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", image)
        shadowOf(activity).receiveResult(picked, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        AppHost.idle()
        // Next creates the group channel with the picked members, the name and the picked icon.
        sheet.findViewById<android.view.View>(R.id.nextButton).performClick()

        assertTrue(AppHost.idleUntil { AppHost.top(activity) is MessageListFragment })
        // The header counts 3 members: the two picked contacts and the signed-in user.
        assertTrue(AppHost.texts(AppHost.top(activity)!!.requireView()).containsAll(listOf("Výlet", "3 members")))
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        val channels = AppHost.top(activity) as MainFragment
        // the group's row shows the uploaded icon: the picked image scaled to fit 1270 x 720
        assertTrue(AppHost.idleUntil {
            // The group's row is the first LinearLayout whose first child is an ImageView and
            // whose first text is the group's name.
            val row = AppHost.all(channels.requireView()).filterIsInstance<android.widget.LinearLayout>()
                .firstOrNull { it.getChildAt(0) is android.widget.ImageView && AppHost.texts(it).firstOrNull() == "Výlet" }
            // Fitting 2000 x 1000 into 1270 x 720 takes the smaller factor, min(1270/2000,
            // 720/1000) = 0.635. That gives 1270 x 635.
            row != null && bitmapSize(row.getChildAt(0) as android.widget.ImageView) == (1270 to 635)
        })
    }

    @Test
    fun theIconsCameraWithoutPermissionOffersTheSettingsAndOnceGrantedTakesTheRotatedPhoto() {
        val (activity, sheet) = newGroupSheet()
        val dialog = iconDialog(activity, sheet, R.id.camera)
        // Without the camera permission, the camera option shows SettingsDialogFragment inside the
        // icon dialog.
        val settings = dialog.childFragmentManager.findFragmentByTag("SettingsDialogFragment") as androidx.fragment.app.DialogFragment
        (settings.requireDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Its positive button opens the system details screen for this app's package, where the
        // permission can be granted.
        AppHost.idle()
        val opened = AppHost.startedForResult(activity, android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        assertEquals("package:" + activity.packageName, opened.dataString)

        // takePhotoWithTheCamera grants the permission, installs a camera app and runs the tap on
        // the camera option again. It answers the capture with a 2000 x 1000 photo tagged as
        // rotated 90 degrees.
        AppHost.takePhotoWithTheCamera(activity, 2000, 1000, android.media.ExifInterface.ORIENTATION_ROTATE_90) {
            dialog.requireView().findViewById<android.view.View>(R.id.camera).performClick()
            AppHost.idle()
        }
        // Rotation by 90 degrees swaps the sides to 1000 x 2000. The shown 360 x 720 keeps that
        // 1:2 portrait ratio, which the unrotated 2:1 photo could not give.
        assertTrue(AppHost.idleUntil { bitmapSize(sheet.findViewById(R.id.channelIconImageView)) == (360 to 720) })
    }
}
