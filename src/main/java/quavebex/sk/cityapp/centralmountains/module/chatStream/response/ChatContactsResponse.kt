/*
 * Pairs a list of chat contacts with a nullable error, so one result can carry both.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.response

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact

data class ChatContactsResponse(
    val contacts: ArrayList<ChatContact>,
    val error: Error?
)
