// Small working replacement for the chat UI's message list, in plain views: one line per message ("author: text").
// Tapping a channel message opens its thread; long-pressing one's own message calls the edit handler.
package io.getstream.chat.android.ui.feature.messages.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.common.state.messages.MessageMode

/**
 * Messages are plain text lines in a ScrollView with no paging, where the library uses a
 * RecyclerView of styled message items with reactions and attachments.
 */
class MessageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    fun interface MessageEditHandler {
        fun onMessageEdit(message: Message)
    }

    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var editHandler: MessageEditHandler? = null
    internal var threadStartHandler: ((Message) -> Unit)? = null

    init {
        addView(rows, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    fun setMessageEditHandler(handler: MessageEditHandler) {
        editHandler = handler
    }

    /** Shows the channel's messages without replies, or in a thread its parent and replies. */
    internal fun showMessages(messages: List<Message>, mode: MessageMode, currentUser: User?) {
        val visible = when (mode) {
            is MessageMode.MessageThread -> messages.filter { it.id == mode.parentMessage.id || it.parentId == mode.parentMessage.id }
            is MessageMode.Normal -> messages.filter { it.parentId == null }
        }
        rows.removeAllViews()
        if (visible.isEmpty()) rows.addView(TextView(context).apply { text = "No messages" })
        visible.forEach { message ->
            val replies = messages.count { it.parentId == message.id }
            rows.addView(TextView(context).apply {
                text = buildString {
                    append(message.user.name.ifEmpty { message.user.id }).append(": ").append(message.text)
                    if (message.updatedAt != null) append(" (edited)")
                    if (mode is MessageMode.Normal && replies > 0) append("\n$replies ${if (replies == 1) "reply" else "replies"}")
                }
                if (mode is MessageMode.Normal) setOnClickListener { threadStartHandler?.invoke(message) }
                if (message.user.id == currentUser?.id) {
                    // A long press goes straight to the edit handler, only on one's own messages,
                    // and counts as handled only when a handler is set; the library opens a
                    // message options menu instead.
                    setOnLongClickListener { editHandler?.onMessageEdit(message) != null }
                }
            })
        }
        post { fullScroll(View.FOCUS_DOWN) }
    }
}
