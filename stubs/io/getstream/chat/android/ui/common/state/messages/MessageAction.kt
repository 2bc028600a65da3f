// Small working replacement for the chat UI's message actions given to the composer: Edit loads a message for editing.
package io.getstream.chat.android.ui.common.state.messages

import io.getstream.chat.android.models.Message

sealed class MessageAction {
    abstract val message: Message
}

data class Edit(override val message: Message) : MessageAction()
