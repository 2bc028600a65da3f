// Small working replacement for the chat UI's message screen view model factory: makes the header, list and composer
// view models of one channel (cid "type:id").
package io.getstream.chat.android.ui.viewmodel.messages

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MessageListViewModelFactory(context: Context, private val cid: String) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel: ViewModel = when (modelClass) {
            MessageListHeaderViewModel::class.java -> MessageListHeaderViewModel(cid)
            MessageListViewModel::class.java -> MessageListViewModel(cid)
            MessageComposerViewModel::class.java -> MessageComposerViewModel(cid)
            else -> throw IllegalArgumentException("MessageListViewModelFactory can't create ${modelClass.name}")
        }
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
