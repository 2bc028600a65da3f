/*
 * Turns the raw upload result into a TokenResponse: HTTP 200 gives no error, and any other code is
 * wrapped in an Error carrying that code.
 */
package quavebex.sk.cityapp.centralmountains.module.notification.repository

import android.content.Context

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.notification.network.TokenRemote
import quavebex.sk.cityapp.centralmountains.module.notification.response.TokenResponse

class TokenRepository {

    private val tokenApi = TokenRemote()

    suspend fun uploadToken (context: Context, token: String) : TokenResponse {
        val requestResponse = tokenApi.uploadToken(context, token)
        // Only exactly 200 counts as success, so other 2xx codes such as 201 are reported as
        // errors.
        return if (requestResponse.responseCode == 200) {
            TokenResponse(null)
        } else {
            TokenResponse(Error(requestResponse.responseCode))
        }
    }

}
