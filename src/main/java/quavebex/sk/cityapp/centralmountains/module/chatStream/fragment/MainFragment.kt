/*
 * Shows the chat channel list for a signed-in user, or a sign-in prompt otherwise, driven by the
 * activity-scoped ChatViewModel's uiState. onCreate collects uiState while the fragment is
 * started: loading shows the progress bar, logged out shows the sign-in layout, and logged in
 * shows the header and calls initStreamChat, which connects the user and binds the channel list
 * and header view models. onViewCreated looks up the views, installs avatar renderers and then
 * asks the view model for the chat account, whose result arrives through uiState.
 * startChatWithUser creates a channel, optionally uploads an icon and stores it as the channel
 * image, and opens the message list. Permission results come back through launchers registered in
 * onCreate and are handed to the bottom sheet dialog kept in uiState.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.chatStream.dialog.AddUserChatBottomSheetDialog
import quavebex.sk.cityapp.centralmountains.module.chatStream.viewmodel.ChatViewModel
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment

import com.google.android.material.button.MaterialButton

import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.client.utils.ProgressCallback
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.Filters
import io.getstream.chat.android.models.PushProvider
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.ChatUI
import io.getstream.chat.android.ui.feature.channels.ChannelListFragment
import io.getstream.chat.android.ui.feature.channels.header.ChannelListHeaderView
import io.getstream.chat.android.ui.feature.channels.list.ChannelListView
import io.getstream.chat.android.ui.viewmodel.channels.ChannelListHeaderViewModel
import io.getstream.chat.android.ui.viewmodel.channels.ChannelListHeaderViewModelBinding
import io.getstream.chat.android.ui.viewmodel.channels.ChannelListViewModel
import io.getstream.chat.android.ui.viewmodel.channels.ChannelListViewModelBinding
import io.getstream.chat.android.ui.viewmodel.channels.ChannelListViewModelFactory
import io.getstream.result.Result

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * A non-empty channelId is opened once, right after a successful connect, and then cleared so that
 * later connects show the list instead.
 */
class MainFragment(var channelId : String = "") :
    ChannelListFragment(),
    CoroutineScope by MainScope() {
    companion object {
        @JvmStatic
        fun newInstance(channelId: String = "") = MainFragment(channelId)
    }

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity rather than recreated with this fragment.
     */
    private lateinit var chatViewModel: ChatViewModel
    private var settingsResultLauncher: ActivityResultLauncher<Intent>? = null
    private var requestMultiplePermissionsLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * The view fields are assigned in onViewCreated; the uiState collector started in onCreate
     * only runs from STARTED onward, after the view exists, so they are set before it reads them.
     */
    private lateinit var progressBar : ProgressBar
    private lateinit var signInLayout : ConstraintLayout
    private lateinit var signInButton : MaterialButton
    private lateinit var channelListHeaderView : ChannelListHeaderView
    private lateinit var signInImageView : ImageView
    private lateinit var signInTextView : TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatViewModel =  ViewModelProvider(requireActivity())[ChatViewModel::class.java]

        lifecycleScope.launch {
            // Collection restarts each time the fragment reaches STARTED and is cancelled when it
            // stops, so the current state is re-applied to the views on every return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                chatViewModel.uiState.collect {
                    // Only a finished load decides between the sign-in prompt and the chat list;
                    // while loading, just the progress bar is shown.
                    if (!it.isLoading) {
                        progressBar.visibility = View.GONE
                        if (!it.isLoggedIn) {
                            signInLayout.visibility = View.VISIBLE
                            signInImageView.setImageResource(R.drawable.ic_login_chat)
                            signInTextView.text = this@MainFragment.getString(R.string.chat_not_login)
                        } else {
                            signInLayout.visibility = View.GONE
                            channelListHeaderView.visibility = View.VISIBLE
                            channelListHeaderView.setOnlineTitle(this@MainFragment.getString(R.string.chat_title_header_chat))
                            // Runs on every logged-in emission, so each such state connects the
                            // user and rebinds the list again.
                            initStreamChat()
                        }
                    } else {
                        progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }

        // The Activity Result API needs launchers registered before the fragment is started, which
        // is why both are created here and not when first used.
        settingsResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // The result of the settings screen is ignored; returning from it only makes the view
            // model re-check permissions.
            chatViewModel.checkPermissions()
        }

        requestMultiplePermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { map ->
            map.forEach {
                if (it.value) {
                    onPermissionGranted(it.key)
                } else {
                    onPermissionDenied(it.key)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_stream_chat_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? MainActivity)?.toolbarActionImageView?.setImageResource(R.drawable.ic_menu)

        progressBar = view.findViewById(R.id.progressBar)
        signInLayout = view.findViewById(R.id.signInLayout)
        signInButton = view.findViewById(R.id.signInButton)
        channelListHeaderView = view.findViewById(R.id.channelListHeaderView)
        signInImageView = view.findViewById(R.id.imageView)
        signInTextView = view.findViewById(R.id.textView)

        // These ids belong to the chat library's header layout; the safe calls skip any of them
        // that the inflated layout does not contain.
        view.findViewById<ConstraintLayout>(io.getstream.chat.android.ui.R.id.channelListHeader)?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        view.findViewById<ImageView>(io.getstream.chat.android.ui.R.id.actionButton)?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        view.findViewById<LinearLayout>(io.getstream.chat.android.ui.R.id.offlineTitleContainer)?.visibility = View.GONE

        channelListHeaderView.setOnActionButtonClickListener {
            // The dialog is stored in the view model so that onPermissionGranted and
            // onPermissionDenied can reach it later through uiState.
            val addUserChatDialog = AddUserChatBottomSheetDialog(requireContext(), this)
            addUserChatDialog.show()
            chatViewModel.addBottomDialog(addUserChatDialog)
        }

        signInButton.setOnClickListener {
            (activity as? MainActivity)?.replaceFragment(LoginFragment.newInstance(), "loginFragment")
        }

        // Renderers are set on ChatUI rather than on this fragment's views, and are registered
        // again each time the view is created.
        ChatUI.setUserAvatarRenderer { style, user, target ->
            target.setAvatar(user.image, R.drawable.person)
            target.setOnline(user.online)
            target.setScaleType(ImageView.ScaleType.CENTER_CROP)
        }

        ChatUI.setChannelAvatarRenderer { style, channel, me, targetProvider ->
            targetProvider.regular().setScaleType(ImageView.ScaleType.CENTER_CROP)
            // Without a channel image, the avatar depends on the other members: with members me
            // and A, the filter leaves [A] and A's avatar is shown; with only me, it falls back to
            // me; with A and B, the group drawable is used.
            if (channel.image.isNullOrEmpty()) {
                val members = channel.members.filter { it.user.id != me?.id }
                // Fewer than two other members counts as a one-to-one chat, so the single-user
                // target with an online indicator is used.
                if (members.size < 2) {
                    val user = members.firstOrNull()?.user ?: me
                    targetProvider.singleUser().apply {
                        setAvatar(user?.image, R.drawable.person)
                        setOnline(user?.online ?: false)
                        setScaleType(ImageView.ScaleType.CENTER_CROP)
                    }
                } else {
                    targetProvider.regular().setAvatar("", R.drawable.group)
                }
            } else {
                targetProvider.regular().apply {
                    setAvatar(channel.image, R.drawable.person)
                    setScaleType(ImageView.ScaleType.CENTER_CROP)
                }
            }
        }

        // Starts the account lookup; the outcome reaches the views only through the uiState
        // collector above.
        chatViewModel.getChatAccount()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as MainActivity).mToolbar?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // The token reload job lives in the view model's state, so it is cancelled here when this
        // fragment is destroyed.
        chatViewModel.uiState.value.streamTokenApiReloadJob?.cancel()
    }

    fun initStreamChat() {
        (activity as MainActivity).mToolbar.visibility = View.GONE
        val tokenProvider = object : TokenProvider {
            // Called by the chat client whenever it needs a token; it reads the token saved under
            // "tokenUserChatStream" in the "preferences" file.
            override fun loadToken(): String {
                return "${activity?.applicationContext?.getSharedPreferences("preferences", Context.MODE_PRIVATE)?.getString("tokenUserChatStream", "")}"
            }
        }
        val user = User(chatViewModel.uiState.value.userId)
        // connectUser is asynchronous; everything below runs in its callback, and only on success.
        chatViewModel.uiState.value.chatClient?.connectUser(user, tokenProvider)?.enqueue {
            if (it.isSuccess) {
                try {
                    // Lists only channels of type "messaging" that include the connected user as a
                    // member.
                    val filter = Filters.and(
                        Filters.eq("type", "messaging"),
                        Filters.`in`("members", listOf(user.id))
                    )

                    val viewModelFactory = ChannelListViewModelFactory(
                        filter = filter,
                        sort = ChannelListViewModel.DEFAULT_SORT
                    )
                    // Both view models are scoped to this fragment and bound with the fragment as
                    // lifecycle owner, so the bindings stop with its lifecycle.
                    val headerViewModel : ChannelListHeaderViewModel by viewModels()
                    ChannelListHeaderViewModelBinding.bind(headerViewModel, requireView().findViewById(R.id.channelListHeaderView), this)

                    val channelListViewModel : ChannelListViewModel by viewModels { viewModelFactory }
                    ChannelListViewModelBinding.bind(channelListViewModel, requireView().findViewById(R.id.channelListView), this)

                    // Tapping a channel opens its messages by cid, replacing this fragment in the
                    // activity.
                    requireView().findViewById<ChannelListView>(R.id.channelListView).setChannelItemClickListener { channel ->
                        (activity as MainActivity).replaceFragment(MessageListFragment.newInstance(channel.cid), "chatMessagesListFragment")
                    }

                    view?.findViewById<LinearLayout>(io.getstream.chat.android.ui.R.id.offlineTitleContainer)?.visibility = View.GONE

                    // Consumes the channelId passed to newInstance, so it is opened only once.
                    if (channelId.isNotEmpty()) {
                        (activity as MainActivity).replaceFragment(MessageListFragment.newInstance(channelId), "chatMessagesListFragment")
                        channelId = ""
                    }

                    // Registers the activity's push token with the chat client as a Firebase
                    // device under the config name "FirebaseConfig".
                    chatViewModel.uiState.value.chatClient?.addDevice(Device("${(activity as MainActivity).token}", PushProvider.FIREBASE, "FirebaseConfig"))?.enqueue { result ->
                        if (result is Result.Success<Unit?>) {
                        }
                    }
                } catch (e: IllegalStateException) {}
            }
        }
    }

    /**
     * Creates a "messaging" channel for the current user and usersId, named nameChannel, then
     * opens it; iconChannel, when given, is uploaded afterward and set as the channel image.
     */
    fun startChatWithUser(usersId: ArrayList<String>, nameChannel: String, iconChannel: File?, isGroupChat: Boolean) {
        val idFilter = ArrayList<String>()
        // The current user is always added, so they are a member of the channel they create.
        idFilter.add(chatViewModel.uiState.value.userId)
        idFilter.addAll(usersId)

        // Duplicates are dropped while the first order is kept, for example [me, a, me] becomes
        // [me, a].
        val finalIdFilter = ArrayList(idFilter.distinct())

        var extraData : Map<String, String>
        extraData = mapOf(
            "name" to nameChannel
        )
        // Group chats get a new random channel id; other chats pass an empty id.
        val cid = if (isGroupChat) UUID.randomUUID().toString() else ""
        chatViewModel.uiState.value.chatClient?.createChannel("messaging", cid,finalIdFilter,  extraData)?.enqueue {
            // Navigation to the new channel follows right after creation, without waiting for the
            // icon upload, which continues in the background.
            if (it.isSuccess) {
                if (iconChannel != null) {
                    val callBack = object : ProgressCallback {
                        override fun onError(error: io.getstream.result.Error) {}
                        override fun onProgress(bytesUploaded: Long, totalBytes: Long) {}
                        override fun onSuccess(url: String) {}
                    }
                    // The upload is sent from an IO coroutine; its result arrives in the enqueue
                    // callback.
                    CoroutineScope(Dispatchers.IO).launch {
                        chatViewModel.uiState.value.chatClient?.sendImage("messaging", it.getOrNull()?.id ?: "", iconChannel, callBack)?.enqueue { result ->
                            if (result.isSuccess) {
                                // The name is sent again with the image URL, so the update carries
                                // both fields.
                                extraData = mapOf(
                                    "name" to nameChannel,
                                    "image" to "${result.getOrNull()?.file}"
                                )
                                // The channel id comes from the channel returned by createChannel,
                                // as captured in the outer callback.
                                chatViewModel.uiState.value.chatClient?.updateChannel(
                                    "messaging",
                                    it.getOrNull()?.id ?: "",
                                    null,
                                    extraData
                                )?.enqueue { result ->
                                    if (result is Result.Success<Channel?>) {
                                    }
                                }
                            }
                        }
                    }
                }
                (activity as? MainActivity)?.replaceFragment(MessageListFragment.newInstance(it.getOrNull()?.cid ?: ""), "chatMessagesListFragment")
            }
        }
    }

    /**
     * Called from outside this fragment; when the settings screen returns, the view model
     * re-checks permissions.
     */
    fun openSettingsPermissions(intent: Intent) {
        settingsResultLauncher?.launch(intent)
    }

    /**
     * Results come back through requestMultiplePermissionsLauncher and are dispatched one
     * permission at a time.
     */
    fun requestPermissions(permission: Array<String>) {
        requestMultiplePermissionsLauncher?.launch(permission)
    }

    private fun onPermissionGranted(permission: String) {
        // Only READ_CONTACTS is acted on; other granted permissions are ignored.
        when (permission) {
            Manifest.permission.READ_CONTACTS -> {
                // Reaches the dialog only while it is still stored in uiState; otherwise the safe
                // call does nothing.
                chatViewModel.uiState.value.addUserChatBottomSheetDialog?.responsePermission(permission, true)
            }
        }
    }

    private fun onPermissionDenied(permission: String) {
        // Mirrors onPermissionGranted, telling the dialog that READ_CONTACTS was refused.
        when (permission) {
            Manifest.permission.READ_CONTACTS -> {
                chatViewModel.uiState.value.addUserChatBottomSheetDialog?.responsePermission(permission, false)
            }
        }
    }

    /**
     * Checks the current grant state only and asks the user for nothing; it needs the fragment to
     * be attached because of requireContext.
     */
    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }
}
