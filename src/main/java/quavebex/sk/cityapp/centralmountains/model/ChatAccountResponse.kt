/*
 * Data holder for a chat account reply; only error may be null.
 */
package quavebex.sk.cityapp.centralmountains.model

data class ChatAccountResponse(
    val id: String,
    val token: String,
    val tokenExpireTimestamp: Long,
    val userName: String,
    val error: Error?,
)
