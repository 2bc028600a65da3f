/*
 * A loaded flag and a contact list, both changeable in place.
 */
package quavebex.sk.cityapp.centralmountains.model

import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact

data class ContactsUiState(
    var isContactsLoaded: Boolean = false,
    val contacts: MutableList<ChatContact> = mutableListOf()
)
