// Small working replacement for the chat cloud (absent here): users, channels, messages, devices and uploads in memory,
// one store per app and API key, so a ChatClient built again (the app builds one on every resume) sees the same data;
// the users' names are those the app's backend registers with the service (registerUser).
package io.getstream.chat.android.client

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Device
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

internal class ChatStore private constructor(private val uploadDir: File) {
    private val users = HashMap<String, User>()
    private val online = HashSet<String>()
    private val channels = LinkedHashMap<String, Channel>()
    private val messages = HashMap<String, MutableList<Message>>()
    private val devices = HashMap<String, MutableList<Device>>()
    private var revision = 0
    private val revisions = MutableLiveData(0)

    /** Emits after every change, so the views query again. */
    val updates: LiveData<Int> get() = revisions

    fun connect(user: User): User = change {
        val known = users[user.id]
        users[user.id] = user.copy(
            name = user.name.ifEmpty { known?.name.orEmpty() },
            image = user.image.ifEmpty { known?.image.orEmpty() },
            online = false,
        )
        online += user.id
        userOf(user.id)
    }

    fun disconnect(userId: String) = change { online -= userId }

    fun user(id: String): User = synchronized(this) { userOf(id) }

    fun getOrCreateChannel(type: String, id: String, memberIds: List<String>, extraData: Map<String, Any>, creator: User): Channel =
        change {
            val channel = channels.getOrPut("$type:$id") {
                Channel(
                    id = id,
                    type = type,
                    name = extraData["name"]?.toString().orEmpty(),
                    image = extraData["image"]?.toString().orEmpty(),
                    members = memberIds.distinct().map { Member(User(it)) },
                    extraData = extraData - "name" - "image",
                    createdBy = User(creator.id),
                    createdAt = Date(),
                )
            }
            render(channel)
        }

    /** Replaces the channel's data (name, image and the rest) with [extraData]; null if there is no such channel. */
    fun updateChannel(cid: String, extraData: Map<String, Any>): Channel? = change {
        val channel = channels[cid] ?: return null
        val updated = channel.copy(
            name = extraData["name"]?.toString().orEmpty(),
            image = extraData["image"]?.toString().orEmpty(),
            extraData = extraData - "name" - "image",
        )
        channels[cid] = updated
        render(updated)
    }

    fun channel(cid: String): Channel? = synchronized(this) { channels[cid]?.let(::render) }

    fun channelsOf(userId: String): List<Channel> = synchronized(this) {
        channels.values.filter { channel -> channel.members.any { it.user.id == userId } }.map(::render)
    }

    fun addMessage(cid: String, text: String, author: User, parentId: String?): Message? = change {
        if (cid !in channels) return null
        val message = Message(
            id = UUID.randomUUID().toString(),
            cid = cid,
            text = text,
            user = User(author.id),
            parentId = parentId,
            createdAt = Date(),
        )
        messages.getOrPut(cid) { mutableListOf() } += message
        message.copy(user = userOf(author.id))
    }

    fun editMessage(cid: String, messageId: String, text: String): Message? = change {
        val list = messages[cid] ?: return null
        val index = list.indexOfFirst { it.id == messageId }
        if (index < 0) return null
        list[index] = list[index].copy(text = text, updatedAt = Date())
        list[index].copy(user = userOf(list[index].user.id))
    }

    fun addDevice(userId: String, device: Device) = change {
        val list = devices.getOrPut(userId) { mutableListOf() }
        list.removeAll { it.token == device.token }
        list += device
    }

    /** Copies [file] into the store's upload folder, reporting progress, and returns the copy. */
    fun upload(file: File, onProgress: (Long, Long) -> Unit): File {
        uploadDir.mkdirs()
        val target = File(uploadDir, "${UUID.randomUUID()}-${file.name}")
        val total = file.length()
        var sent = 0L
        file.inputStream().use { input ->
            target.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    sent += read
                    onProgress(sent, total)
                }
            }
        }
        return target
    }

    private fun userOf(id: String): User =
        (users[id] ?: User(id)).let { it.copy(name = it.name.ifEmpty { registered[id].orEmpty() }, online = id in online) }

    /** The stored channel with its members' current data and its messages. */
    private fun render(channel: Channel): Channel {
        val list = messages[channel.cid].orEmpty().map { it.copy(user = userOf(it.user.id)) }
        return channel.copy(
            members = channel.members.map { Member(userOf(it.user.id)) },
            messages = list,
            lastMessageAt = list.lastOrNull()?.createdAt,
        )
    }

    private inline fun <T> change(block: () -> T): T {
        val result = synchronized(this) { block() }
        val value = synchronized(this) { ++revision }
        if (Looper.myLooper() == Looper.getMainLooper()) revisions.value = value else revisions.postValue(value)
        return result
    }

    companion object {
        private val stores = WeakHashMap<Context, MutableMap<String, ChatStore>>()
        /** The users' names as the app's backend registers them with the chat service, by user id. */
        private val registered = ConcurrentHashMap<String, String>()

        /** The backend's side of the chat service: the name of the user [id], shown where the user has none of its own. */
        fun registerUser(id: String, name: String) {
            registered[id] = name
        }

        fun of(context: Context, apiKey: String): ChatStore = synchronized(stores) {
            val app = context.applicationContext ?: context
            stores.getOrPut(app) { HashMap() }.getOrPut(apiKey) {
                ChatStore(File(app.cacheDir, "chat-uploads"))
            }
        }
    }
}
