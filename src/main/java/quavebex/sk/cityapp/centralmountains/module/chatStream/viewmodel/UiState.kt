package quavebex.sk.cityapp.centralmountains.module.chatStream.viewmodel

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.chatStream.dialog.AddUserChatBottomSheetDialog
import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.Job

/**
 * Chat screen state. Only isLogged can be changed in place; every other field changes by creating
 * a new copy().
 */
data class UiState(
    val isLoading: Boolean = false,
    var isLogged: Boolean = false,
    val id: String = "",
    val token: String = "",
    val tokenExpireTimestamp: Long = 0,
    val userName: String = "",
    val streamTokenApiReloadJob: Job? = null,
    val error: Error? = null,

    val chatClient: ChatClient? = null,

    val addUserChatBottomSheetDialog: AddUserChatBottomSheetDialog? = null,
)
