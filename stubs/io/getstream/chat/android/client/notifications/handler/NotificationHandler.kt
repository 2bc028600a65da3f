// Plain stand-in for the chat SDK's push notification handler: no push arrives here (Firebase's servers are absent).
package io.getstream.chat.android.client.notifications.handler

import android.content.Context

interface NotificationHandler

object NotificationHandlerFactory {
    @JvmStatic
    fun createNotificationHandler(context: Context): NotificationHandler = ContextNotificationHandler(context.applicationContext)

    private class ContextNotificationHandler(val context: Context) : NotificationHandler
}
