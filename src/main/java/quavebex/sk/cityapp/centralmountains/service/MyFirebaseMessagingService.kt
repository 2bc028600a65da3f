/*
 * Handles Firebase Cloud Messaging callbacks. A data message whose sender is "stream.chat" becomes
 * a system notification that opens MainActivity. Any other data message is relayed as an
 * "FRB-ACTION" broadcast restricted to this app's package. A new registration token is wrapped in
 * an Action and sent through the same broadcast, so one in-app receiver handles both. Messages
 * without a data payload are ignored.
 */
package quavebex.sk.cityapp.centralmountains.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Service is responsible for communication with firebase and processing notifications
 *
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Called when message is received.
     *
     * @param message Object representing the message received from FCM.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // Messages with only a notification payload and no data do nothing here.
        if(message.data.isNotEmpty()) {
            if (message.data["sender"] == "stream.chat") {
                // A missing title or body becomes an empty string.
                val title = message.notification?.title ?: ""
                val body = message.notification?.body ?: ""
                sendNotification(title, body, message.data)
            } else {
                 // The "action" extra here is a possibly null String. The one sent from onNewToken
                 // is an Action, so the receiver must handle both types.
                 val action = message.data["data"]
                 val intent = Intent("FRB-ACTION")
                 // Setting the package limits delivery to this app's own receivers.
                 intent.setPackage(this.baseContext.packageName)
                 intent.putExtra("action", action)
                 sendBroadcast(intent)
            }

        }
    }

    /**
     * Called if the FCM registration token is updated.
     *
     *  @param token The FCM registration token stored for current user
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val action = Action(
            "token",
            token,
            null,
            null,
            null)
        val intent = Intent("FRB-ACTION")
        intent.setPackage(this.baseContext.packageName)
        intent.putExtra("action", action)
        sendBroadcast(intent)
    }

    private fun sendNotification(
        messageTitle: String,
        messageBody: String,
        data: Map<String, String>
    ) {
        // messageBody and cid ride on the launch intent so MainActivity can read them.
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("messageBody", messageBody)
        intent.putExtra("cid", data["cid"])
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. Each new notification
        // overwrites its extras, so an older notification opens with the newest cid.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // On Android 8 and later the notification appears only if a channel with this id exists.
        val notificationBuilder =
            NotificationCompat.Builder(this, "notificationChannelId")
                .setSmallIcon(R.drawable.ic_central_mountains_toolbar)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 0 makes each chat notification replace the previous one instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
