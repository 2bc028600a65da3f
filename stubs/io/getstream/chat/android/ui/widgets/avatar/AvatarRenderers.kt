// Small working replacement for the chat UI's avatar renderer types, set through ChatUI and used by the chat views.
package io.getstream.chat.android.ui.widgets.avatar

import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.User

/** What a renderer is told about the avatar it draws: its size in pixels. */
class AvatarStyle(val avatarSize: Int)

fun interface UserAvatarRenderer {
    fun render(style: AvatarStyle, user: User, target: UserAvatarView)
}

fun interface ChannelAvatarRenderer {
    fun render(style: AvatarStyle, channel: Channel, currentUser: User?, targetProvider: ChannelAvatarViewProvider)
}

interface ChannelAvatarViewProvider {
    fun regular(): AvatarImageView
    fun singleUser(): UserAvatarView
}
