// Stand-in for fused location settings (Play services are absent here): a check answers from the device's location
// switch (LocationManager): it succeeds while location is on and, while it is off, fails with a resolvable
// RESOLUTION_REQUIRED status whose resolution opens the device's location settings.
package com.google.android.gms.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SettingsClient internal constructor(private val context: Context) {
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        if (context.getSystemService(LocationManager::class.java).isLocationEnabled) return Tasks.forResult(LocationSettingsResponse(request))
        val settings = PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE)
        return Tasks.forException(ResolvableApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED, "location is off", settings)))
    }
}

class LocationSettingsResponse internal constructor(val request: LocationSettingsRequest)
