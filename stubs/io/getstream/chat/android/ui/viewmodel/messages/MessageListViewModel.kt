// Small working replacement for the chat UI's message list view model: the channel's messages, kept current, and the
// mode (the channel, or a message's thread); back leaves a thread.
package io.getstream.chat.android.ui.viewmodel.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.ui.common.state.messages.MessageMode

class MessageListViewModel internal constructor(cid: String) : ViewModel() {
    private val modes = MutableLiveData<MessageMode>(MessageMode.Normal)
    val mode: LiveData<MessageMode> get() = modes

    /** The channel's messages (replies included) with the current mode. */
    internal val state: LiveData<Pair<List<Message>, MessageMode>> = MediatorLiveData<Pair<List<Message>, MessageMode>>().apply {
        val store = ChatClient.instance().store
        val update = { value = store.channel(cid)?.messages.orEmpty() to (modes.value ?: MessageMode.Normal) }
        addSource(store.updates) { update() }
        addSource(modes) { update() }
    }

    internal fun openThread(parentMessage: Message) {
        if (modes.value is MessageMode.Normal) modes.value = MessageMode.MessageThread(parentMessage)
    }

    fun onEvent(event: Event) {
        when (event) {
            is Event.BackButtonPressed -> if (modes.value is MessageMode.MessageThread) modes.value = MessageMode.Normal
        }
    }

    sealed class Event {
        object BackButtonPressed : Event()
    }
}
