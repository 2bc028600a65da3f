/*
 * Declares suspend calls that fetch all services or only the active ones, each returning a
 * RequestResponse.
 */
package quavebex.sk.cityapp.centralmountains.module.services.api

import android.content.Context

import quavebex.sk.cityapp.centralmountains.model.RequestResponse

interface ServiceApi {
    suspend fun getServices(context: Context): RequestResponse
    suspend fun getActiveServices(context: Context): RequestResponse
}
