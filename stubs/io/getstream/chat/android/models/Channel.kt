// Small working replacement for the chat SDK's channel model; cid is "type:id".
package io.getstream.chat.android.models

import java.util.Date

data class Channel(
    val id: String = "",
    val type: String = "",
    val name: String = "",
    val image: String = "",
    val members: List<Member> = emptyList(),
    val messages: List<Message> = emptyList(),
    val extraData: Map<String, Any> = emptyMap(),
    val createdBy: User = User(),
    val createdAt: Date? = null,
    val lastMessageAt: Date? = null,
) {
    val cid: String get() = "$type:$id"
}
