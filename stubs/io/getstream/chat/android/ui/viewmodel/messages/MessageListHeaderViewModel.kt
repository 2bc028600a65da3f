// Small working replacement for the chat UI's message list header view model: the channel, kept current, and the
// thread being shown, if any.
package io.getstream.chat.android.ui.viewmodel.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message

class MessageListHeaderViewModel internal constructor(cid: String) : ViewModel() {
    internal val channel: LiveData<Channel?> = ChatClient.instance().store.let { store -> store.updates.map { store.channel(cid) } }
    private val thread = MutableLiveData<Message?>(null)
    internal val activeThread: LiveData<Message?> get() = thread

    fun setActiveThread(message: Message) {
        thread.value = message
    }

    fun resetThread() {
        thread.value = null
    }
}
