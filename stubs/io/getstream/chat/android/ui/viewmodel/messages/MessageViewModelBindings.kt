// Small working replacement for the chat UI's bindings of the message screen view models to their views.
package io.getstream.chat.android.ui.viewmodel.messages

import androidx.lifecycle.LifecycleOwner
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.ui.feature.messages.composer.MessageComposerView
import io.getstream.chat.android.ui.feature.messages.header.MessageListHeaderView
import io.getstream.chat.android.ui.feature.messages.list.MessageListView

fun MessageListHeaderViewModel.bindView(view: MessageListHeaderView, lifecycleOwner: LifecycleOwner) {
    channel.observe(lifecycleOwner) { view.showChannel(it, ChatClient.instance().currentUser) }
    activeThread.observe(lifecycleOwner) { view.showThread(it) }
}

fun MessageListViewModel.bindView(view: MessageListView, lifecycleOwner: LifecycleOwner) {
    view.threadStartHandler = ::openThread
    state.observe(lifecycleOwner) { (messages, mode) -> view.showMessages(messages, mode, ChatClient.instance().currentUser) }
}

fun MessageComposerViewModel.bindView(view: MessageComposerView, lifecycleOwner: LifecycleOwner) {
    // Only sending is wired here; the library's composer binding also handles typing, attachments
    // and commands.
    view.sendHandler = { text -> send(text).isSuccess }
    editedMessage.observe(lifecycleOwner) { view.showEditing(it) }
}
