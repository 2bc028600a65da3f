// Small working replacement for the chat SDK's channel member model.
package io.getstream.chat.android.models

data class Member(val user: User)
