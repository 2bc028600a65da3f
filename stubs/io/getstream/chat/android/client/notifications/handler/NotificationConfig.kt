// Plain stand-in for the chat SDK's push settings: push needs Firebase's servers, absent here, so the generators are only held.
package io.getstream.chat.android.client.notifications.handler

import io.getstream.android.push.PushDeviceGenerator

data class NotificationConfig(
    val pushDeviceGenerators: List<PushDeviceGenerator> = emptyList(),
)
