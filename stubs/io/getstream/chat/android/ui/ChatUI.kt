// Small working replacement for the chat UI's global settings: the avatar renderers every chat avatar is drawn with.
package io.getstream.chat.android.ui

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.widgets.avatar.ChannelAvatarRenderer
import io.getstream.chat.android.ui.widgets.avatar.UserAvatarRenderer

object ChatUI {
    internal var userRenderer: UserAvatarRenderer? = null
        private set
    internal var channelRenderer: ChannelAvatarRenderer? = null
        private set

    @JvmStatic
    fun setUserAvatarRenderer(renderer: UserAvatarRenderer?) {
        userRenderer = renderer
    }

    @JvmStatic
    fun setChannelAvatarRenderer(renderer: ChannelAvatarRenderer?) {
        channelRenderer = renderer
    }
}

/** The title the chat UI shows for a channel: its name, else the other members' names, else its id. */
internal fun Channel.displayName(currentUser: User?): String = name.ifEmpty {
    members.filter { it.user.id != currentUser?.id }
        .joinToString(", ") { it.user.name.ifEmpty { it.user.id } }
        .ifEmpty { id }
}
