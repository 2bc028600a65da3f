// Stand-in for fused location settings (Play services are absent here): the device's location
// settings are taken as on, so every check succeeds.
package com.google.android.gms.location

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class SettingsClient internal constructor() {
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> =
        Tasks.forResult(LocationSettingsResponse(request))
}

class LocationSettingsResponse internal constructor(val request: LocationSettingsRequest)
