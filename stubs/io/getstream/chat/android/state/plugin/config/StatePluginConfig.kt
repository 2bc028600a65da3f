// Plain stand-in for the chat SDK's state plugin settings (held only; no background sync runs here).
package io.getstream.chat.android.state.plugin.config

data class StatePluginConfig(
    val backgroundSyncEnabled: Boolean = true,
    val userPresence: Boolean = true,
)
