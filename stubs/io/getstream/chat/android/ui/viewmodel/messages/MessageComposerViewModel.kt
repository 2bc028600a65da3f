// Small working replacement for the chat UI's composer view model: sends text to the channel (to the thread in thread
// mode), or saves it into the message given by an Edit action.
package io.getstream.chat.android.ui.viewmodel.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.ui.common.state.messages.Edit
import io.getstream.chat.android.ui.common.state.messages.MessageAction
import io.getstream.chat.android.ui.common.state.messages.MessageMode
import io.getstream.result.Result

class MessageComposerViewModel internal constructor(private val cid: String) : ViewModel() {
    private var mode: MessageMode = MessageMode.Normal
    private val editing = MutableLiveData<Message?>(null)
    internal val editedMessage: LiveData<Message?> get() = editing

    fun setMessageMode(messageMode: MessageMode) {
        mode = messageMode
    }

    fun leaveThread() {
        mode = MessageMode.Normal
    }

    fun performMessageAction(messageAction: MessageAction) {
        when (messageAction) {
            is Edit -> editing.value = messageAction.message
        }
    }

    internal fun send(text: String): Result<Message> {
        val client = ChatClient.instance()
        val edited = editing.value
        val result = if (edited != null) {
            client.editMessage(edited, text)
        } else {
            client.sendMessage(cid, text, (mode as? MessageMode.MessageThread)?.parentMessage?.id)
        }
        if (result.isSuccess) editing.value = null
        return result
    }
}
