// Small working replacement for the chat SDK's log level: with ALL the client logs every call and its result.
package io.getstream.chat.android.client.logger

enum class ChatLogLevel {
    ALL,
}
