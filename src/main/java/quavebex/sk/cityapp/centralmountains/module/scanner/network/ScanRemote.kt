/*
 * Posts the scanned text, wrapped as {"body": text}, to the scan endpoint with a required token
 * and returns the raw response.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.network

import android.content.Context
import android.content.Context.MODE_PRIVATE
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.scanner.api.ScanApi
import org.json.JSONObject

class ScanRemote: ScanApi {

    override suspend fun scan(context: Context, body: String): RequestResponse {
        // The server base comes from the "preferences" file under serverUrl, with a built-in
        // default when unset; the path is appended to it as is.
        val serverUrl = context.getSharedPreferences("preferences", MODE_PRIVATE)?.getString(
            "serverUrl",
            "https://mobile-api.example"
        )
        val request = serverUrl + "/api/services/scan"

        val jsonBody = JSONObject()
        jsonBody.put("body", body)

        return RequestHandler.handleRequestV3(
            context,
            request,
            RequestHandler.TOKEN_REQUIRE_USE,
            "POST",
            jsonBody.toString()
        )
    }
}
