package quavebex.sk.cityapp.centralmountains.module.chatStream.viewmodel

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.chatStream.dialog.AddUserChatBottomSheetDialog
import io.getstream.chat.android.client.ChatClient
import kotlinx.coroutines.Job

/**
 * Chat screen state. Only isLoggedIn can be changed in place; every other field changes by creating
 * a new copy().
 */
data class UiState(
    val isLoading: Boolean = false,
    var isLoggedIn: Boolean = false,
    val userId: String = "",
    val userToken: String = "",
    val userTokenExpireTimestamp: Long = 0,
    val userName: String = "",
    val streamTokenApiReloadJob: Job? = null,
    val error: Error? = null,

    val chatClient: ChatClient? = null,

    val addUserChatBottomSheetDialog: AddUserChatBottomSheetDialog? = null,
)
