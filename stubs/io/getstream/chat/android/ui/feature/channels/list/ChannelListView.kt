// Small working replacement for the chat UI's channel list, in plain views: one row per channel (avatar, title, last
// message); tapping a row calls the channel click listener.
package io.getstream.chat.android.ui.feature.channels.list

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.ChatUI
import io.getstream.chat.android.ui.displayName
import io.getstream.chat.android.ui.widgets.avatar.AvatarImageView
import io.getstream.chat.android.ui.widgets.avatar.AvatarStyle
import io.getstream.chat.android.ui.widgets.avatar.ChannelAvatarViewProvider
import io.getstream.chat.android.ui.widgets.avatar.UserAvatarView

/**
 * Every row is built at once inside a ScrollView with no paging, while the library's channel list
 * uses a RecyclerView and loads more channels as the user scrolls.
 */
class ChannelListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    fun interface ChannelClickListener {
        fun onClick(channel: Channel)
    }

    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val avatarSize = (48 * resources.displayMetrics.density).toInt()
    private var clickListener: ChannelClickListener? = null

    init {
        addView(rows, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        showChannels(emptyList(), null)
    }

    fun setChannelItemClickListener(listener: ChannelClickListener?) {
        clickListener = listener
    }

    internal fun showChannels(channels: List<Channel>, currentUser: User?) {
        rows.removeAllViews()
        // An empty list shows a fixed text, where the library shows its own empty-state view, and
        // this stub has no loading state at all.
        if (channels.isEmpty()) rows.addView(TextView(context).apply { text = "No channels" })
        channels.forEach { rows.addView(row(it, currentUser)) }
    }

    private fun row(channel: Channel, currentUser: User?): View {
        val avatar = UserAvatarView(context)
        renderAvatar(avatar, channel, currentUser)
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = channel.displayName(currentUser) })
            addView(TextView(context).apply { text = channel.messages.lastOrNull { it.parentId == null }?.text.orEmpty() })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(avatar, LinearLayout.LayoutParams(avatarSize, avatarSize))
            addView(texts, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            // Only a plain click is handled here; the library also offers long-click and swipe
            // actions on a channel row.
            setOnClickListener { clickListener?.onClick(channel) }
        }
    }

    /** Draws the channel avatar with the app's renderer, else the channel image. */
    private fun renderAvatar(avatar: UserAvatarView, channel: Channel, currentUser: User?) {
        val provider = object : ChannelAvatarViewProvider {
            override fun regular(): AvatarImageView = avatar.also { it.setOnline(false) }
            override fun singleUser(): UserAvatarView = avatar
        }
        val renderer = ChatUI.channelRenderer
        if (renderer != null) {
            renderer.render(AvatarStyle(avatarSize), channel, currentUser, provider)
        } else {
            provider.regular().setAvatar(channel.image, 0)
        }
    }
}
