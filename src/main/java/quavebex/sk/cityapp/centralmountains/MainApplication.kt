/*
 * Sets up app-wide state once per process before any activity runs. At construction it forces the
 * light theme and installs BouncyCastle. In onCreate it creates the notification channel, enables
 * vector resources, sets up Restring and ViewPump with RewordInterceptor, and warms up the Maps
 * SDK. MainActivity's ViewPumpAppCompatDelegate depends on that Restring and ViewPump setup.
 */
package quavebex.sk.cityapp.centralmountains

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.maps.MapView

import dev.b3nedikt.restring.Restring
import dev.b3nedikt.reword.RewordInterceptor
import dev.b3nedikt.viewpump.ViewPump

import java.security.Security

import org.bouncycastle.jce.provider.BouncyCastleProvider

class MainApplication : Application() {
    init {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Removing any provider named "BC" first lets the bundled BouncyCastle register under that
        // name, because addProvider does nothing when a provider with that name is already
        // installed.
        Security.removeProvider("BC")
        Security.addProvider(BouncyCastleProvider())
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        Restring.init(this)
        ViewPump.init(RewordInterceptor)

        // Runs a throwaway MapView through its lifecycle to initialize the Maps SDK early
        MapView(applicationContext).apply {
            this.onCreate(null)
            this.onResume()
            this.getMapAsync { }
            this.onStop()
            this.onDestroy()
        }
    }

    private fun createNotificationChannel() {
        val sharedPreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE)

        // The channel is created once per install, because the flag stored at the end stops later
        // runs; before Android 8 channels do not exist.
        val channelState = sharedPreferences.getInt("notificationChannelGlobal", 0)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channelState == 1) {
            return
        }

        val name = getString(R.string.channel_name_global)
        val description =
            getString(R.string.channel_description_global)

        val channel =
            NotificationChannel("notificationChannelId", name, NotificationManager.IMPORTANCE_HIGH)

        channel.description = description

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Deleting first matters because recreating an existing channel id cannot change its
        // importance.
        notificationManager.deleteNotificationChannel("notificationChannelId")
        notificationManager.createNotificationChannel(channel)

        sharedPreferences.edit().putInt("notificationChannelGlobal", 1).apply()
    }
}
