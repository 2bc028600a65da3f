// Small working replacement for the chat SDK's token source: ChatClient.connectUser asks it for the user's token.
package io.getstream.chat.android.client.token

fun interface TokenProvider {
    fun loadToken(): String
}
