/*
 * Contract for posting scanned text to the server and returning the raw RequestResponse.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.api

import android.content.Context
import quavebex.sk.cityapp.centralmountains.model.RequestResponse

interface ScanApi {
    suspend fun scan(context: Context, body: String): RequestResponse
}
