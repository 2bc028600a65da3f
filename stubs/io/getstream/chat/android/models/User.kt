// Small working replacement for the chat SDK's user model.
package io.getstream.chat.android.models

data class User(
    val id: String = "",
    val name: String = "",
    val image: String = "",
    val online: Boolean = false,
)
