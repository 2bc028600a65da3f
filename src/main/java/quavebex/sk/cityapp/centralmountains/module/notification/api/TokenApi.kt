/*
 * Contract for uploading a notification token and getting back the raw request result.
 */
package quavebex.sk.cityapp.centralmountains.module.notification.api

import android.content.Context

import quavebex.sk.cityapp.centralmountains.model.RequestResponse

interface TokenApi {
    suspend fun uploadToken(context: Context, token: String): RequestResponse
}
