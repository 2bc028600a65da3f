/*
 * Holds the chat screen state in a single state flow and drives it through the chat client setup,
 * the account login and a token refresh loop. initChatClient builds a Stream chat client with
 * offline and state plugins plus Firebase push, and stores it in the state. getChatAccount reads
 * SharedPreferences "preferences". It either fetches a fresh account through ChatRepository or
 * reuses the stored one, then starts a background job that refetches the account shortly before
 * the token expires. The same four preference keys are written by both the fetch and the refresh
 * loop, and read back by the reuse branch.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import quavebex.sk.cityapp.centralmountains.module.chatStream.dialog.AddUserChatBottomSheetDialog
import quavebex.sk.cityapp.centralmountains.module.chatStream.repository.ChatRepository
import io.getstream.android.push.firebase.FirebasePushDeviceGenerator
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.logger.ChatLogLevel
import io.getstream.chat.android.client.notifications.handler.NotificationConfig
import io.getstream.chat.android.client.notifications.handler.NotificationHandlerFactory
import io.getstream.chat.android.offline.plugin.factory.StreamOfflinePluginFactory
import io.getstream.chat.android.state.plugin.config.StatePluginConfig
import io.getstream.chat.android.state.plugin.factory.StreamStatePluginFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChatViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Every change goes through update with a copy, so collectors of uiState always see one
     * consistent UiState snapshot.
     */
    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()
    private val chatRepository = ChatRepository()

    /**
     * This inits the chat client with the api key, plugins and notifications and stores it in the UI state
     */
    fun initChatClient() {
        // The client is only built and stored here; nothing in this method connects a user, so it
        // must be paired with the account data from getChatAccount.
        viewModelScope.launch {
            val offlinePluginFactory = StreamOfflinePluginFactory(appContext = getApplication())
            val statePluginFactory = StreamStatePluginFactory(
                config = StatePluginConfig(
                    backgroundSyncEnabled = true,
                    userPresence = true,
                ),
                appContext = getApplication()
            )

            // ChatLogLevel.ALL makes the client log every level of its output.
            val chatClientBuilder = ChatClient.Builder("STREAM_API_KEY_PLACEHOLDER", getApplication())
                .withPlugins(
                    offlinePluginFactory,
                    statePluginFactory,
                ).logLevel(ChatLogLevel.ALL)

            // Push devices are registered through Firebase under the provider name given here, and
            // the notification config carries that generator as its only entry.
            val notificationPermissionGenerator =
                FirebasePushDeviceGenerator(providerName = "FirebaseConfig")
            val notificationConfig = NotificationConfig(
                pushDeviceGenerators = listOf(notificationPermissionGenerator)
            )
            val notificationHandler = NotificationHandlerFactory.createNotificationHandler(
                getApplication(),
            )
            val chatClient = chatClientBuilder.notifications(
                notificationConfig = notificationConfig,
                notificationHandler = notificationHandler
            ).build()

            _uiState.update {
                it.copy(chatClient = chatClient)
            }
        }
    }

    /**
     * This gets the chat account from the server, or from the stored values while their token is still valid
     */
    fun getChatAccount() {
        // Sets isLoading and clears error first, so the UI shows progress while the account is
        // resolved.
        viewModelScope.launch {
            _uiState.update {
                it.copy(isLoading = true, error = null)
            }
            val sharedPref =
                getApplication<Application>().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                    ?: return@launch
            // Without a stored accessToken the user is treated as logged out, and no chat account
            // is fetched.
            if (!sharedPref.contains("accessToken")) {
                _uiState.update {
                    it.copy(isLoading = false, isLoggedIn = false, error = null)
                }
                return@launch
            }
            // Cancels any earlier refresh loop before either branch starts a new one, so repeated
            // calls don't leave two loops writing the same keys.
            _uiState.value.streamTokenApiReloadJob?.cancel()
            // A missing expiry reads as 0, so any current time is greater and a fresh account is
            // fetched. A stored expiry still in the future falls to the else branch.
            if (System.currentTimeMillis() > sharedPref.getLong(
                    "tokenExpireTimeChatStream",
                    0
                )
            ) {
                _uiState.update {
                    it.copy(isLoggedIn = true)
                }
                // The repository call runs on the IO dispatcher so the network work stays off the
                // main thread.
                val chatAccount = withContext(Dispatchers.IO) {
                    chatRepository.getChatAccount(getApplication())
                }
                // Each field is saved with its own edit and apply. apply writes asynchronously, so
                // the values are committed in memory at once and reach disk later.
                sharedPref.edit().putString("idUserChatStream", chatAccount.id)
                    .apply()
                sharedPref.edit().putString("tokenUserChatStream", chatAccount.token)
                    .apply()
                sharedPref.edit()
                    .putLong("tokenExpireTimeChatStream", chatAccount.tokenExpireTimestamp)
                    .apply()
                sharedPref.edit()
                    .putString("nameUserChatStream", chatAccount.userName)
                    .apply()
                // The refresh loop is started only after the new expiry is written, so its first
                // pass reads the fresh timestamp.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoggedIn = true,
                        userId = chatAccount.id,
                        userToken = chatAccount.token,
                        userTokenExpireTimestamp = chatAccount.tokenExpireTimestamp,
                        userName = chatAccount.userName,
                        streamTokenApiReloadJob = getStreamTokenApiReloadJob(getApplication()),
                        error = null
                    )
                }
            } else {
                // The token is still valid, so the state is filled from the stored keys without a
                // network call, and a refresh loop is started for the stored expiry.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoggedIn = true,
                        userId = sharedPref.getString("idUserChatStream", "") ?: "",
                        userToken = sharedPref.getString("tokenUserChatStream", "") ?: "",
                        userTokenExpireTimestamp = sharedPref.getLong("tokenExpireTimeChatStream", 0),
                        userName = sharedPref.getString("nameUserChatStream", "") ?: "",
                        streamTokenApiReloadJob = getStreamTokenApiReloadJob(getApplication()),
                        error = null
                    )
                }
            }
        }
    }

    /**
     * This gets the stream token from the server
     * @param application The application context
     * @return The job that is running the api to get the stream token
     */
    private fun getStreamTokenApiReloadJob(application: Application): Job {
        // Runs in viewModelScope on the Default dispatcher, so clearing the view model cancels
        // it. The returned Job kept in the UI state is the handle for stopping it earlier.
        return viewModelScope.async(Dispatchers.Default) {
            // The expiry is reread on each pass because the previous pass stored a new one.
            while (isActive) {
                val sharedPreferences =
                    application.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                val expireTime =
                    sharedPreferences.getLong("tokenExpireTimeChatStream", 0)
                // Wakes one minute before expiry. With expiry = now + 600000 ms, the delay is
                // 600000 - 60000 = 540000 ms. If expiry is less than a minute away or already
                // past, the value is zero or negative and delay returns at once. With no stored
                // expiry, the loop waits a fixed 60000 ms.
                val delayTime = if (expireTime > 0) {
                    expireTime - System.currentTimeMillis() - 60 * 1000
                } else {
                    60 * 1000L
                }
                delay(delayTime)
                // A new repository is created on each pass, and the call runs on the Default
                // dispatcher the job was started with.
                val chatRepository = ChatRepository()
                val chatAccount = chatRepository.getChatAccount(application)
                sharedPreferences.edit().putString("idUserChatStream", chatAccount.id)
                    .apply()
                sharedPreferences.edit().putString("tokenUserChatStream", chatAccount.token)
                    .apply()
                sharedPreferences.edit()
                    .putLong("tokenExpireTimeChatStream", chatAccount.tokenExpireTimestamp)
                    .apply()
                sharedPreferences.edit()
                    .putString("nameUserChatStream", chatAccount.userName)
                    .apply()
            }
        }
    }

    /**
     * This sets the bottom dialog with the user chat
     */
    fun addBottomDialog(addUserChatBottomSheetDialog: AddUserChatBottomSheetDialog) {
        // Keeps the dialog in the state so that checkPermissions can reach it later.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    addUserChatBottomSheetDialog = addUserChatBottomSheetDialog
                )
            }
        }
    }

    /**
     * This checks the permissions for the bottom dialog
     */
    fun checkPermissions() {
        // Does nothing until addBottomDialog has stored a dialog.
        uiState.value.addUserChatBottomSheetDialog?.checkPermissions()
    }
}
