// Small working replacement for the chat UI's message list header, in plain views: a back button (the app looks it up
// as its R.id.backButton), the channel title, and the member count or the thread note.
package io.getstream.chat.android.ui.feature.messages.header

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.displayName
import quavebex.sk.cityapp.centralmountains.R as AppR

/**
 * This header has no channel avatar, online status or typing indicator, all of which the library's
 * header shows.
 */
class MessageListHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface OnClickListener {
        fun onClick()
    }

    private val backButton = ImageView(context)
    private val title = TextView(context)
    private val subtitle = TextView(context)
    private var channel: Channel? = null
    private var currentUser: User? = null
    private var thread: Message? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (40 * resources.displayMetrics.density).toInt()
        backButton.id = AppR.id.backButton
        backButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        backButton.contentDescription = "Back"
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(title)
            addView(subtitle)
        }
        addView(backButton, LayoutParams(size, size))
        addView(texts, LayoutParams(0, WRAP_CONTENT, 1f))
    }

    fun setBackButtonClickListener(listener: OnClickListener) {
        backButton.setOnClickListener { listener.onClick() }
    }

    internal fun showChannel(channel: Channel?, currentUser: User?) {
        this.channel = channel
        this.currentUser = currentUser
        render()
    }

    internal fun showThread(parentMessage: Message?) {
        thread = parentMessage
        render()
    }

    private fun render() {
        val channel = channel
        title.text = channel?.displayName(currentUser).orEmpty()
        subtitle.text = when {
            thread != null -> "Thread reply"
            channel != null -> "${channel.members.size} members"
            else -> ""
        }
    }
}
