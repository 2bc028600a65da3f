// Small working replacement for the chat SDK's push device model.
package io.getstream.chat.android.models

data class Device(
    val token: String,
    val pushProvider: PushProvider,
    val providerName: String?,
)

enum class PushProvider {
    FIREBASE,
}
