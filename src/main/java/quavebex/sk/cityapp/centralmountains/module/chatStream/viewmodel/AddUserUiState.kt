/*
 * Holds the state of a screen for adding users or building a new group, covering loading and
 * contact-permission flags, search text, a group icon file, and contact lists.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.viewmodel

import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContactInterface
import java.io.File

/**
 * Every field has a default, so AddUserUiState() is the starting state; users picked for a group
 * and listed contacts are kept in separate lists.
 */
data class AddUserUiState(
    val isLoading: Boolean = false,
    val hasContactPermission: Boolean = false,
    val requestPermissionSended: Boolean = false,
    val responseContactPermission: Boolean = false,
    val isContactsLoaded: Boolean = false,
    val searchedName: String = "",
    val isNewGroup: Boolean = false,
    var iconGroupChannel: File? = null,
    val addedUsersGroupArrayList: ArrayList<ChatContact> = arrayListOf(),
    val contactsArrayList: ArrayList<ChatContactInterface> = arrayListOf(),
)
