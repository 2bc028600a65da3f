/*
 * Shows one chat channel's messages. newInstance stores a channel id in the arguments, onCreate
 * reads it back, and onViewCreated inflates a header, a message list and a composer and binds each
 * one to a view model built from a single factory for that id. The list view model's mode drives
 * the header and the composer, and edits chosen in the list go to the composer. Back presses from
 * the system and from the header's back button go through the hosting MainActivity, whose toolbar
 * is hidden when the fragment attaches.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R

import io.getstream.chat.android.models.Message
import io.getstream.chat.android.ui.common.state.messages.Edit
import io.getstream.chat.android.ui.common.state.messages.MessageMode
import io.getstream.chat.android.ui.feature.channels.ChannelListFragment
import io.getstream.chat.android.ui.feature.messages.composer.MessageComposerView
import io.getstream.chat.android.ui.feature.messages.header.MessageListHeaderView
import io.getstream.chat.android.ui.feature.messages.list.MessageListView
import io.getstream.chat.android.ui.viewmodel.messages.MessageComposerViewModel
import io.getstream.chat.android.ui.viewmodel.messages.MessageListHeaderViewModel
import io.getstream.chat.android.ui.viewmodel.messages.MessageListViewModel
import io.getstream.chat.android.ui.viewmodel.messages.MessageListViewModelFactory
import io.getstream.chat.android.ui.viewmodel.messages.bindView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

class MessageListFragment : ChannelListFragment(), CoroutineScope by MainScope() {
    private lateinit var messageListHeaderView: MessageListHeaderView
    private lateinit var messagesListView: MessageListView
    private lateinit var messageComposerView: MessageComposerView
    private var streamTokenApiReloadJob: Job? = null
    /**
     * Set in onCreate only when arguments exist, and read in onViewCreated, so a fragment created
     * without arguments throws UninitializedPropertyAccessException there.
     */
    private lateinit var cid: String

    companion object {
        @JvmStatic
        fun newInstance(cid: String): MessageListFragment {
            val fragment = MessageListFragment()
            val args = Bundle()
            // The key must match the one read in onCreate.
            args.putString("cid", cid)
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        args?.let {
            // The string concatenation turns a missing "cid" entry into the text "null" rather
            // than a null value.
            cid = "" + it.getString("cid")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_stream_chat_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        messageListHeaderView = view.findViewById(R.id.messageListHeaderView)
        messagesListView = view.findViewById(R.id.messagesListView)
        messageComposerView = view.findViewById(R.id.messageComposerView)
        val backButtonMessage = view.findViewById<ImageView>(R.id.backButton)

        backButtonMessage.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        // Runs after the three lateinit views are found, because initMessages binds them right
        // away.
        initMessages(cid)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        val main = activity as MainActivity
        main.mToolbar.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        streamTokenApiReloadJob?.cancel()
    }

    private fun initMessages(cid: String) {
        val context = requireContext()
        // One factory serves all three view models, so the header, the list and the composer all
        // work on the same cid.
        val factory = MessageListViewModelFactory(
            context = context,
            cid = cid,
        )
        // viewModels scopes each model to the fragment, so the same instance survives a
        // configuration change and the factory is used only on first creation.
        val headerViewModel: MessageListHeaderViewModel by viewModels { factory }
        headerViewModel.bindView(messageListHeaderView, viewLifecycleOwner)
        val listViewModel: MessageListViewModel by viewModels { factory }
        listViewModel.bindView(messagesListView, viewLifecycleOwner)
        val composerViewModel: MessageComposerViewModel by viewModels { factory }
        composerViewModel.bindView(messageComposerView, viewLifecycleOwner)
        // The header's back button swaps in MainFragment, passing null for the other five
        // arguments.
        messageListHeaderView.setBackButtonClickListener {
            (activity as MainActivity).replaceFragment(
                MainFragment.newInstance(),
                null,
                null,
                null,
                null,
                null
            )
        }
        // Keeps the header and composer in step with entering or leaving a thread
        listViewModel.mode.observe(viewLifecycleOwner, Observer<MessageMode> { mode ->
            when (mode) {
                is MessageMode.MessageThread -> {
                    headerViewModel.setActiveThread(mode.parentMessage)
                    composerViewModel.setMessageMode(mode)
                }
                is MessageMode.Normal -> {
                    headerViewModel.resetThread()
                    composerViewModel.leaveThread()
                }
            }
        })
        // Wrapping the chosen message in Edit makes the composer load it for editing.
        messagesListView.setMessageEditHandler { message: Message ->
            composerViewModel.performMessageAction(Edit(message))
        }
        // Called only while the list is in thread mode, as the check below ensures.
        val onBackPressedCallback = {
            listViewModel.onEvent(MessageListViewModel.Event.BackButtonPressed)
        }
        // Passing viewLifecycleOwner ties the callback to the view's lifecycle, so system back only reaches
        // the list view model while the view is started. Outside a thread the view model has
        // nothing to leave, so back goes on to the activity, which returns to the channel list.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // mode.value is read when back is pressed, so a null value takes the activity branch.
            if (listViewModel.mode.value is MessageMode.MessageThread) onBackPressedCallback() else (activity as MainActivity).onBackPressed()
        }
    }
}
