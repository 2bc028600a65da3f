/*
 * Turns ChatRemote's raw answers into chat account and contact results, and logs the user out of
 * the chat. Each fetch method calls ChatRemote and accepts only a 200 answer with a body. It then
 * parses that body with org.json and falls back to an empty result with an Error when the code
 * differs or a required JSON field is missing. Logout stops the chat work held by the activity's
 * ChatViewModel on the main thread, and only then calls the server.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.repository

import android.content.Context

import androidx.lifecycle.ViewModelProvider

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.model.ChatAccountResponse
import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatNumber
import quavebex.sk.cityapp.centralmountains.module.chatStream.network.ChatRemote
import quavebex.sk.cityapp.centralmountains.module.chatStream.response.ChatContactsResponse
import quavebex.sk.cityapp.centralmountains.module.chatStream.viewmodel.ChatViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Each method returns its data with a null error, or empty data with an Error holding the HTTP
 * code (0 when no request could be made).
 */
class ChatRepository {
    /**
     * ChatRemote keeps no fields, and each of its calls rereads the server address, so one
     * instance serves every request.
     */
    private val chatApi = ChatRemote()

    /**
     * Reads {"data":{"id","token","tokenExpireTimestamp" (epoch ms),"userName"}}.
     */
    suspend fun getChatAccount(context: Context): ChatAccountResponse {
        // A null response fails the check below, and the Error then carries code 0.
        val requestResponse = chatApi.getChatAccount(context)
        if (requestResponse?.responseCode == 200 && requestResponse.body != null) {
            try {
                // A missing data, id or token key, or a non-numeric tokenExpireTimestamp, throws
                // JSONException and falls through to the error result. userName uses optString, so
                // its absence gives an empty string instead.
                val dataJsonObject = JSONObject(requestResponse.body).getJSONObject("data")
                return ChatAccountResponse(
                    dataJsonObject.getString("id"),
                    dataJsonObject.getString("token"),
                    dataJsonObject.getLong("tokenExpireTimestamp"),
                    dataJsonObject.optString("userName"),
                    null
                )
            } catch (_: JSONException) { }
        }
        // Reached on a non-200 code, a null body or bad JSON. After a 200 with bad JSON, the Error
        // holds 200.
        return ChatAccountResponse("", "", 0, "", Error(requestResponse?.responseCode ?: 0))
    }

    /**
     * Stops the chat token refresh and disconnects the chat client of the activity's ChatViewModel,
     * then tells the server.
     */
    suspend fun logoutStreamChat(context: Context, activity: MainActivity) {
        // The view model lookup and its state run on the main thread. The server call below starts
        // only after this block has finished.
        withContext(Dispatchers.Main) {
            val chatUiState = ViewModelProvider(activity).get(ChatViewModel::class.java).uiState.value
            // Cancelling the refresh job first keeps it from renewing the chat token after logout.
            // The call does nothing when no job was ever started.
            chatUiState.streamTokenApiReloadJob?.cancel()
            // enqueue runs the disconnect asynchronously with an empty callback, so its result is
            // ignored and the server call does not wait for it.
            chatUiState.chatClient?.disconnect(true)?.enqueue { }
        }
        chatApi.logoutStreamChat(context)
    }

    /**
     * Reads {"data":{"contacts":[{"id","numbers":[{"number","existsInChat","chatId"}]}]}}; a number
     * without existsInChat counts as in chat when it has a chatId.
     */
    suspend fun chatCheckContacts(
        context: Context,
        contactsArrayList: ArrayList<ChatContact>
    ): ChatContactsResponse {
        val requestResponse = chatApi.getChatContacts(context, contactsArrayList)
        if (requestResponse?.responseCode == 200 && requestResponse.body != null) {
            try {
                val contactsJsonArray =
                    JSONObject(requestResponse.body).getJSONObject("data").getJSONArray("contacts")
                val contacts = ArrayList<ChatContact>()
                for (i in 0 until contactsJsonArray.length()) {
                    // Entries that are not objects are skipped rather than failing the whole list.
                    val contactJsonObject = contactsJsonArray.optJSONObject(i) ?: continue
                    // A contact without a numbers array is kept, with an empty number list.
                    val numbersJsonArray = contactJsonObject.optJSONArray("numbers")
                    val numbers = ArrayList<ChatNumber>()
                    if (numbersJsonArray != null) {
                        for (j in 0 until numbersJsonArray.length()) {
                            val numberJsonObject = numbersJsonArray.optJSONObject(j) ?: continue
                            // isNull is true both for a missing key and for JSON null, so either
                            // case gives a null chatId.
                            val chatId = if (numberJsonObject.isNull("chatId")) null
                            else numberJsonObject.getString("chatId")
                            // Example: {"number":"+421900123456","chatId":"abc"} without
                            // existsInChat gives true. An explicit existsInChat false wins over
                            // the chatId.
                            numbers.add(
                                ChatNumber(
                                    numberJsonObject.getString("number"),
                                    numberJsonObject.optBoolean("existsInChat", chatId != null),
                                    chatId
                                )
                            )
                        }
                    }
                    // Only id, name and numbers come from the answer, and the other fields get
                    // fixed values. A missing name becomes an empty string.
                    contacts.add(
                        ChatContact(
                            contactJsonObject.getString("id"),
                            null,
                            contactJsonObject.optString("name"),
                            false,
                            null,
                            numbers
                        )
                    )
                }
                // An empty contacts array still gives a null error, with an empty list.
                return ChatContactsResponse(contacts, null)
            } catch (_: JSONException) { }
        }
        // Any JSONException discards the contacts parsed so far.
        return ChatContactsResponse(ArrayList(), Error(requestResponse?.responseCode ?: 0))
    }
}
