// Small working replacement for the chat UI's avatar image: shows a local image (file: URI or path), else the placeholder.
// Remote addresses can't be fetched here, so they show the placeholder.
package io.getstream.chat.android.ui.widgets.avatar

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import java.io.File

open class AvatarImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    fun setAvatar(url: String?, placeholder: Int) {
        val path = when {
            url.isNullOrEmpty() -> null
            url.startsWith("file:") -> Uri.parse(url).path
            url.startsWith("/") -> url
            else -> null
        }
        val bitmap = path?.takeIf { File(it).isFile }?.let(BitmapFactory::decodeFile)
        when {
            bitmap != null -> setImageBitmap(bitmap)
            placeholder != 0 -> setImageResource(placeholder)
            else -> setImageDrawable(null)
        }
    }
}
