// Small working replacement for the chat UI's channel list fragment: the app's chat fragments extend it and build their
// own views, so it adds nothing to Fragment.
package io.getstream.chat.android.ui.feature.channels

import androidx.fragment.app.Fragment

open class ChannelListFragment : Fragment()
