/*
 * Turns the raw scan reply into a ScanResponse: a parsed Scan on a 200 reply with a body,
 * otherwise an Error carrying the HTTP code.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.repository

import android.content.Context
import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.scanner.model.Scan
import quavebex.sk.cityapp.centralmountains.module.scanner.network.ScanRemote
import quavebex.sk.cityapp.centralmountains.module.scanner.response.ScanResponse
import org.json.JSONObject

class ScanRepository {

    private val scanApi = ScanRemote()

    suspend fun scan(context: Context, body: String): ScanResponse {

        val result = scanApi.scan(context, body)
        return if (result.responseCode == 200 && result.body != null) {
            // A 200 reply without an action parses to a null Scan and no error, and the fragment
            // does nothing with it.
            val responseJson = JSONObject(result.body)
            ScanResponse(Scan.createFromJson(responseJson), null)

        } else
            ScanResponse(null, Error(result.responseCode))
    }
}
