// Small working replacement for the chat UI's message composer, in plain views: a text field and a button that sends
// the text (or saves it into the message being edited).
package io.getstream.chat.android.ui.feature.messages.composer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import io.getstream.chat.android.models.Message

class MessageComposerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val input = EditText(context).apply { hint = "Send a message" }
    private val sendButton = Button(context).apply { text = "Send" }

    /** Sends the text; true when it was sent. */
    internal var sendHandler: ((String) -> Boolean)? = null

    init {
        orientation = HORIZONTAL
        addView(input, LayoutParams(0, WRAP_CONTENT, 1f))
        addView(sendButton, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        sendButton.setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isNotEmpty() && sendHandler?.invoke(text) == true) input.text.clear()
        }
    }

    internal fun showEditing(message: Message?) {
        if (message != null) input.setText(message.text)
        sendButton.text = if (message != null) "Save" else "Send"
    }
}
