/*
 * Robolectric tests of push handling. The messaging service is built with Robolectric, and its
 * onNewToken and onMessageReceived are called directly, as the platform would call them. The tests
 * check the tokens the backend stores, the notification posted and the intent it carries, and the
 * broadcast or navigation that data messages cause. After every test the app is closed and
 * AppHost.forgetEarlierTests runs.
 */
package quavebex.sk.cityapp.centralmountains

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.ChildDashboardFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.DashboardFragment
import quavebex.sk.cityapp.centralmountains.service.MyFirebaseMessagingService
import quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MessageListFragment
import quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment as ChatFragment

/** Push: the device's token reaching the backend, and received messages (MyFirebaseMessagingService as the platform calls it). */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun forgetThisTest() {
        AppHost.close()
        AppHost.forgetEarlierTests()
    }

    /**
     * Each call builds a new service instance and runs its create step before a handler is invoked
     * on it.
     */
    private fun service() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    /** A message as Firebase hands it in: [data], and a notification part when [title] is given. */
    private fun message(data: Map<String, String>, title: String? = null) = RemoteMessage(Bundle().apply {
        data.forEach { (key, value) -> putString(key, value) }
        if (title != null) { putString("gcm.n.e", "1"); putString("gcm.n.title", title); putString("gcm.n.body", "Ahoj") }
    })

    @Test
    fun theFailedTokenFetchIsLoggedAndALaterTokenReachesTheBackend() {
        val activity = AppHost.launchSignedIn().get()
        // without Firebase's servers the fetch fails: MainActivity logs it and keeps no token
        assertTrue(AppHost.idleUntil { ShadowLog.getLogsForTag("CityApp").any { it.msg == "Fetching FCM registration token failed" } })
        // The failed fetch leaves the activity's token null, and nothing is sent to the backend.
        assertNull(activity.token)
        assertTrue(AppHost.backend.pushTokens.isEmpty())

        service().onNewToken("fcm-token-2")
        // The token from the later onNewToken call is stored under key "1" in the backend's push
        // tokens.
        assertTrue(AppHost.idleUntil { AppHost.backend.pushTokens["1"] == "fcm-token-2" })
    }

    @Test
    fun aChatMessagePostsANotificationOnTheAppsChannelThatOpensThatChat() {
        AppHost.launchSignedIn()
        val service = service()
        service.onMessageReceived(message(mapOf("sender" to "stream.chat", "cid" to "messaging:general"), "Peter"))
        val manager = service.getSystemService(NotificationManager::class.java)
        // single() throws unless exactly one notification was posted, and that notification's
        // channel must exist on the manager.
        val notification = shadowOf(manager).allNotifications.single()
        assertTrue(manager.getNotificationChannel(notification.channelId) != null)
        assertEquals("Peter", notification.extras.getString("android.title"))

        // savedIntent is the intent wrapped by the notification's PendingIntent. Relaunching with
        // it must target MainActivity and end on the chat whose cid was in the message.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val activity = AppHost.launchSignedIn(intent = intent).get()
        // Right after launch either the chat screen or its message list may be on top. The
        // stricter wait below requires the message list.
        assertTrue(AppHost.top(activity) is ChatFragment || AppHost.top(activity) is MessageListFragment)
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is MessageListFragment }) // once the chat connected
        assertEquals("messaging:general", AppHost.top(activity)!!.requireArguments().getString("cid"))
    }

    @Test
    fun anotherMessageGoesOutAsABroadcastAndADashboardActionOpensThatChildDashboard() {
        val activity = AppHost.launch().get()
        // A data message whose action key is WebView does not navigate in the app. It goes out as
        // a broadcast with action FRB-ACTION, and the dashboard stays on top.
        service().onMessageReceived(message(mapOf("data" to """{"action":{"key":"WebView","value":"https://www.provider.example/news"}}""")))
        AppHost.idle()
        assertEquals("FRB-ACTION", shadowOf(app).broadcastIntents.last().action)
        assertTrue(AppHost.top(activity) is DashboardFragment)

        // A Dashboard action with the value galleries opens the child dashboard. Its content
        // arrives later, hence the wait for a known text.
        service().onMessageReceived(message(mapOf("data" to """{"action":{"key":"Dashboard","value":"galleries"}}""")))
        AppHost.idle()
        assertTrue(AppHost.top(activity) is ChildDashboardFragment)
        assertTrue(AppHost.idleUntil { AppHost.texts(AppHost.top(activity)!!.requireView()).contains("City gallery") })
    }
}
