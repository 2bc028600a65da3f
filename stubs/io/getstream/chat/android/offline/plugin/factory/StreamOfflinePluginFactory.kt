// Plain stand-in for the chat SDK's offline plugin: there is no local database to add; ChatStore holds the data in memory.
package io.getstream.chat.android.offline.plugin.factory

import android.content.Context
import io.getstream.chat.android.client.plugin.factory.PluginFactory

class StreamOfflinePluginFactory(val appContext: Context) : PluginFactory
