// Stand-in for fused location (Play services are absent here): the device's position is whatever was
// last given to setMockLocation, one per application. requestLocationUpdates delivers that position
// (if any) to the callback on its looper, and every later setMockLocation delivers the new one to all
// registered callbacks; getLastLocation answers it (null before any). Asking without a location
// permission throws SecurityException, as on a device.
package com.google.android.gms.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.WeakHashMap

class FusedLocationProviderClient internal constructor(context: Context) {
    private val appContext: Context = context.applicationContext ?: context
    private val device: Device = synchronized(devices) { devices.getOrPut(appContext) { Device() } }

    val lastLocation: Task<Location>
        get() {
            checkPermission()
            return Tasks.forResult(device.location?.let { Location(it) })
        }

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        checkPermission()
        val handler = Handler(looper ?: checkNotNull(Looper.myLooper()) { "no looper on this thread" })
        device.callbacks[callback] = handler
        device.location?.let { deliver(callback, handler, it) }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        device.callbacks.remove(callback)
        return Tasks.forResult(null)
    }

    /** Sets the device's position and delivers it to every callback registered for updates. */
    fun setMockLocation(location: Location): Task<Void> {
        device.location = Location(location)
        device.callbacks.forEach { (callback, handler) -> deliver(callback, handler, location) }
        return Tasks.forResult(null)
    }

    private fun deliver(callback: LocationCallback, handler: Handler, location: Location) {
        val fix = Location(location)
        handler.post {
            if (device.callbacks.containsKey(callback)) callback.onLocationResult(LocationResult.create(listOf(fix)))
        }
    }

    private fun checkPermission() {
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { appContext.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) throw SecurityException("needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION")
    }

    private class Device {
        var location: Location? = null
        val callbacks = LinkedHashMap<LocationCallback, Handler>()
    }

    private companion object {
        val devices = WeakHashMap<Context, Device>()
    }
}
