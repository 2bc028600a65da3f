// Small working replacement for the chat UI's channel list header view model: the connected user, kept current.
package io.getstream.chat.android.ui.viewmodel.channels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.feature.channels.header.ChannelListHeaderView

class ChannelListHeaderViewModel : ViewModel() {
    internal val currentUser: LiveData<User?> = ChatClient.instance().store.updates.map { ChatClient.instance().currentUser }
}

/** Shows the view model's user in the header: its avatar, and the online title while a user is connected. */
object ChannelListHeaderViewModelBinding {
    @JvmStatic
    fun bind(viewModel: ChannelListHeaderViewModel, view: ChannelListHeaderView, lifecycleOwner: LifecycleOwner) {
        viewModel.currentUser.observe(lifecycleOwner) { user ->
            view.showUser(user)
            view.showOnline(user != null)
        }
    }
}
