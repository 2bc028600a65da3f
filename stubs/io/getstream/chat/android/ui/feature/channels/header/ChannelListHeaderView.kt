// Small working replacement for the chat UI's channel list header, in plain views: the connected user's avatar, the
// online title or the offline note, and the action button.
package io.getstream.chat.android.ui.feature.channels.header

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.R
import io.getstream.chat.android.ui.widgets.avatar.UserAvatarView

/**
 * The style attributes in attrs are passed to FrameLayout but never read, unlike the library view,
 * which styles itself from them; the offline note is fixed English text rather than a string
 * resource.
 */
class ChannelListHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun interface OnClickListener {
        fun onClick()
    }

    private val avatar = UserAvatarView(context)
    private val onlineTitle = TextView(context)
    private val offlineTitle = LinearLayout(context)
    private val actionButton = ImageView(context)

    init {
        val size = (40 * resources.displayMetrics.density).toInt()
        offlineTitle.id = R.id.offlineTitleContainer
        offlineTitle.orientation = LinearLayout.HORIZONTAL
        offlineTitle.addView(ProgressBar(context), LinearLayout.LayoutParams(size / 2, size / 2))
        offlineTitle.addView(TextView(context).apply { text = "Waiting for network" })
        val titles = FrameLayout(context).apply {
            addView(onlineTitle)
            addView(offlineTitle)
        }
        actionButton.id = R.id.actionButton
        actionButton.setImageResource(android.R.drawable.ic_input_add)
        actionButton.contentDescription = "Add"

        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(avatar, LinearLayout.LayoutParams(size, size))
            addView(titles, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(actionButton, LinearLayout.LayoutParams(size, size))
        }
        val header = ConstraintLayout(context).apply { id = R.id.channelListHeader }
        header.addView(row, ConstraintLayout.LayoutParams(0, WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        })
        addView(header, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        showOnline(false)
    }

    fun setOnlineTitle(title: String) {
        onlineTitle.text = title
    }

    fun setOnActionButtonClickListener(listener: OnClickListener) {
        actionButton.setOnClickListener { listener.onClick() }
    }

    internal fun showUser(user: User?) {
        if (user != null) avatar.setUser(user) else avatar.setImageDrawable(null)
    }

    internal fun showOnline(online: Boolean) {
        onlineTitle.visibility = if (online) View.VISIBLE else View.GONE
        offlineTitle.visibility = if (online) View.GONE else View.VISIBLE
    }
}
