/*
 * Thin pass-throughs to platform APIs. One builds a NotificationChannel from an id, a name and an
 * importance. The other registers a broadcast receiver on MainActivity with explicit flags and
 * returns the first matching sticky Intent, or null if none. Both platform calls need API 26 or
 * later.
 */
package quavebex.sk.cityapp.centralmountains

import android.app.NotificationChannel
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

internal object ExternalSyntheticApiModelOutline0 {
    fun createNotificationChannel(
        id: String,
        name: CharSequence,
        importance: Int
    ): NotificationChannel {
        return NotificationChannel(
            id,
            name,
            importance
        )
    }

    fun empty() {
    }

    fun registerReceiver(
        activity: MainActivity,
        receiver: BroadcastReceiver,
        filter: IntentFilter,
        flags: Int
    ): Intent? {
        return activity.registerReceiver(
            receiver,
            filter,
            flags
        )
    }
}
