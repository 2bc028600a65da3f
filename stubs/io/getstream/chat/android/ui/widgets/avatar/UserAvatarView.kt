// Small working replacement for the chat UI's user avatar: an avatar image with a dot when the user is online.
package io.getstream.chat.android.ui.widgets.avatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.ChatUI

class UserAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AvatarImageView(context, attrs) {
    private var userOnline = false
    private val dot = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GREEN }

    fun setOnline(online: Boolean) {
        userOnline = online
        invalidate()
    }

    /** Draws [user] with the app's renderer, else its image. */
    internal fun setUser(user: User) {
        val renderer = ChatUI.userRenderer
        if (renderer != null) {
            renderer.render(AvatarStyle(width), user, this)
        } else {
            setAvatar(user.image, 0)
            setOnline(user.online)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (userOnline) {
            val radius = minOf(width, height) / 8f
            canvas.drawCircle(width - radius, height - radius, radius, dot)
        }
    }
}
