// Small working replacement for the chat SDK's client: connects one user (with the token its TokenProvider gives) and
// works on the in-memory ChatStore of the app, the chat cloud being absent; build() makes the client the instance().
package io.getstream.chat.android.client

import android.content.Context
import android.net.Uri
import android.util.Log
import io.getstream.chat.android.client.logger.ChatLogLevel
import io.getstream.chat.android.client.notifications.handler.NotificationConfig
import io.getstream.chat.android.client.notifications.handler.NotificationHandler
import io.getstream.chat.android.client.plugin.factory.PluginFactory
import io.getstream.chat.android.client.token.TokenProvider
import io.getstream.chat.android.client.utils.ProgressCallback
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.FilterObject
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.UploadedFile
import io.getstream.chat.android.models.User
import io.getstream.chat.android.models.querysort.QuerySorter
import io.getstream.result.Error
import io.getstream.result.Result
import io.getstream.result.call.Call
import java.io.File
import java.util.UUID

class ChatClient private constructor(
    internal val store: ChatStore,
    private val logLevel: ChatLogLevel?,
) {
    @Volatile
    private var userId: String? = null

    /** The connected user as the store knows it now, or null. */
    internal val currentUser: User? get() = userId?.let(store::user)

    fun connectUser(user: User, tokenProvider: TokenProvider): Call<User> = call("connectUser(${user.id})") {
        val connected = userId
        when {
            user.id.isBlank() -> failure("the user has no id")
            connected != null && connected != user.id -> failure("user $connected is connected; disconnect first")
            // The token is only checked for being non-blank, whereas the SDK sends it to its
            // server, which verifies it.
            tokenProvider.loadToken().isBlank() -> failure("no token for user ${user.id}")
            else -> {
                userId = user.id
                Result.Success(store.connect(user))
            }
        }
    }

    /**
     * flushPersistence appears only in the log name, and the only change is marking the user
     * offline, whereas the SDK with true also clears its locally persisted data.
     */
    fun disconnect(flushPersistence: Boolean): Call<Unit> = call("disconnect($flushPersistence)") {
        userId?.let(store::disconnect)
        userId = null
        Result.Success(Unit)
    }

    /** Creates the channel, or gets it if it exists; an empty [channelId] names the channel by its members. */
    fun createChannel(channelType: String, channelId: String, memberIds: List<String>, extraData: Map<String, Any>): Call<Channel> =
        call("createChannel($channelType:$channelId, $memberIds)") {
            connected { me ->
                val id = channelId.ifEmpty {
                    "!members-" + UUID.nameUUIDFromBytes(memberIds.distinct().sorted().joinToString(",").toByteArray())
                }
                Result.Success(store.getOrCreateChannel(channelType, id, memberIds, extraData, me))
            }
        }

    /** Uploads [file] for the channel and gives its address (a file: URI of the stored copy). */
    fun sendImage(channelType: String, channelId: String, file: File, callback: ProgressCallback? = null): Call<UploadedFile> =
        call("sendImage($channelType:$channelId, ${file.name})") {
            val result = connected {
                when {
                    store.channel("$channelType:$channelId") == null -> failure("channel $channelType:$channelId not found")
                    !file.isFile -> failure("file ${file.path} not found")
                    else -> {
                        val stored = store.upload(file) { sent, total -> callback?.onProgress(sent, total) }
                        Result.Success(UploadedFile(Uri.fromFile(stored).toString()))
                    }
                }
            }
            when (result) {
                is Result.Success -> callback?.onSuccess(result.value.file)
                is Result.Failure -> callback?.onError(result.value)
            }
            result
        }

    /** Replaces the channel's data with [channelExtraData]; [updateMessage], if given, is posted to the channel. */
    fun updateChannel(channelType: String, channelId: String, updateMessage: Message?, channelExtraData: Map<String, Any> = emptyMap()): Call<Channel> =
        call("updateChannel($channelType:$channelId, $channelExtraData)") {
            connected { me ->
                val cid = "$channelType:$channelId"
                if (store.updateChannel(cid, channelExtraData) == null) {
                    failure("channel $cid not found")
                } else {
                    updateMessage?.let { store.addMessage(cid, it.text, me, it.parentId) }
                    Result.Success(store.channel(cid)!!)
                }
            }
        }

    /**
     * The device is only kept in the store, replacing any with the same token; unlike the SDK,
     * nothing registers it with a push service, so no push arrives.
     */
    fun addDevice(device: Device): Call<Unit> = call("addDevice(${device.pushProvider})") {
        connected { me -> Result.Success(store.addDevice(me.id, device)) }
    }

    /** The connected user's channels matching [filter], in the order of [sort]. */
    internal fun queryChannels(filter: FilterObject?, sort: QuerySorter<Channel>): List<Channel> {
        val id = userId ?: return emptyList()
        return store.channelsOf(id).filter { filter?.matches(it) ?: true }.sortedWith(sort.comparator)
    }

    internal fun sendMessage(cid: String, text: String, parentId: String?): Result<Message> = connected { me ->
        store.addMessage(cid, text, me, parentId)?.let { Result.Success(it) } ?: failure("channel $cid not found")
    }.also { log("sendMessage($cid)", it) }

    internal fun editMessage(message: Message, text: String): Result<Message> = connected { me ->
        when {
            message.user.id != me.id -> failure("only the author can edit a message")
            else -> store.editMessage(message.cid, message.id, text)?.let { Result.Success(it) } ?: failure("message ${message.id} not found")
        }
    }.also { log("editMessage(${message.id})", it) }

    private inline fun <T> connected(block: (User) -> Result<T>): Result<T> =
        currentUser?.let(block) ?: failure("no user is connected")

    private fun <T> call(name: String, work: () -> Result<T>): Call<T> = Call { work().also { log(name, it) } }

    private fun log(name: String, result: Result<*>) {
        if (logLevel == ChatLogLevel.ALL) Log.d("Chat:Client", "$name -> $result")
    }

    /**
     * apiKey only selects the in-memory store, and the plugins and notification settings are only
     * counted in the build log, whereas the SDK uses the key to reach its servers, installs the
     * plugins and sets up push.
     */
    class Builder(private val apiKey: String, private val appContext: Context) {
        private val plugins = mutableListOf<PluginFactory>()
        private var logLevel: ChatLogLevel? = null
        private var notificationConfig: NotificationConfig? = null
        private var notificationHandler: NotificationHandler? = null

        fun withPlugins(vararg pluginFactories: PluginFactory): Builder = apply { plugins += pluginFactories }

        fun logLevel(level: ChatLogLevel): Builder = apply { logLevel = level }

        fun notifications(notificationConfig: NotificationConfig, notificationHandler: NotificationHandler): Builder = apply {
            this.notificationConfig = notificationConfig
            this.notificationHandler = notificationHandler
        }

        fun build(): ChatClient {
            val client = ChatClient(ChatStore.of(appContext, apiKey), logLevel)
            if (logLevel == ChatLogLevel.ALL) {
                Log.d("Chat:Client", "build: ${plugins.size} plugins, push ${notificationConfig?.pushDeviceGenerators?.size ?: 0}")
            }
            current = client
            return client
        }
    }

    companion object {
        @Volatile
        private var current: ChatClient? = null

        @JvmStatic
        fun instance(): ChatClient =
            current ?: throw IllegalStateException("ChatClient.Builder(...).build() must be called before ChatClient.instance()")
    }
}

private fun failure(message: String): Result.Failure = Result.Failure(Error(message))
