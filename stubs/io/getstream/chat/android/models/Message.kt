// Small working replacement for the chat SDK's message model; parentId names the thread a reply belongs to.
package io.getstream.chat.android.models

import java.util.Date

data class Message(
    val id: String = "",
    val cid: String = "",
    val text: String = "",
    val user: User = User(),
    val parentId: String? = null,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
)
