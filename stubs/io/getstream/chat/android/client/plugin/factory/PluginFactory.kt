// Plain stand-in for the chat SDK's plugin type: the in-memory ChatStore already keeps all state, so plugins add nothing.
package io.getstream.chat.android.client.plugin.factory

interface PluginFactory
