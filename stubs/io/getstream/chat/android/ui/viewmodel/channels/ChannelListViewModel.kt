// Small working replacement for the chat UI's channel list view model: the connected user's channels that match the
// filter, in the sort's order, queried again on every change in the chat store.
package io.getstream.chat.android.ui.viewmodel.channels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.querysort.QuerySorter
import io.getstream.chat.android.ui.feature.channels.list.ChannelListView

class ChannelListViewModel internal constructor(filter: FilterObject?, sort: QuerySorter<Channel>) : ViewModel() {
    internal val channels: LiveData<List<Channel>> =
        ChatClient.instance().store.updates.map { ChatClient.instance().queryChannels(filter, sort) }

    companion object {
        /** Most recently updated first: by the last message, else by creation. */
        val DEFAULT_SORT: QuerySorter<Channel> = object : QuerySorter<Channel> {
            override val comparator: Comparator<in Channel> = compareByDescending { it.lastMessageAt ?: it.createdAt }
        }
    }
}

class ChannelListViewModelFactory(
    private val filter: FilterObject? = null,
    private val sort: QuerySorter<Channel> = ChannelListViewModel.DEFAULT_SORT,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass == ChannelListViewModel::class.java) { "ChannelListViewModelFactory can't create ${modelClass.name}" }
        @Suppress("UNCHECKED_CAST")
        return ChannelListViewModel(filter, sort) as T
    }
}

/** Shows the view model's channels in the list view. */
object ChannelListViewModelBinding {
    @JvmStatic
    fun bind(viewModel: ChannelListViewModel, view: ChannelListView, lifecycleOwner: LifecycleOwner) {
        viewModel.channels.observe(lifecycleOwner) { view.showChannels(it, ChatClient.instance().currentUser) }
    }
}
