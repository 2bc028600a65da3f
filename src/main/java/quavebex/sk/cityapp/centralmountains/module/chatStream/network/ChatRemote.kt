package quavebex.sk.cityapp.centralmountains.module.chatStream.network

import android.content.Context

import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.chatStream.api.ChatApi
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact

import org.json.JSONArray
import org.json.JSONObject

/**
 * The chat calls of the app's own server, all made with the user's access token. Every call
 * rereads "serverUrl", so a changed address applies from the next request. Without a context
 * nothing is sent.
 */
class ChatRemote : ChatApi {

    /**
     * GET /api/chat/account: the user's chat id, name and chat token with its expiry.
     */
    override suspend fun getChatAccount(context: Context?): RequestResponse? {
        context ?: return null
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl = preferences?.getString("serverUrl", "https://mobile-api.example")

        val url = "$serverUrl/api/chat/account"
        return RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_REQUIRE_USE, "GET", null)
    }

    /**
     * POST /api/chat/logout: ends the user's chat session on the server. The result is not used.
     */
    override suspend fun logoutStreamChat(context: Context?) {
        context ?: return
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl = preferences?.getString("serverUrl", "https://mobile-api.example")

        val url = "$serverUrl/api/chat/logout"
        RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_REQUIRE_USE, "POST", null)
    }

    /**
     * POST /api/chat/contacts with the contacts' ids and phone numbers, for example
     * {"contacts":[{"id":"12","numbers":["+421900123456"]}]}; the answer tells which numbers have
     * a chat account.
     */
    override suspend fun getChatContacts(
        context: Context?,
        contactsArrayList: ArrayList<ChatContact>
    ): RequestResponse? {
        context ?: return null
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl = preferences?.getString("serverUrl", "https://mobile-api.example")

        val url = "$serverUrl/api/chat/contacts"

        val contactsJsonArray = JSONArray()
        contactsArrayList.forEach { contact ->
            val numbersJsonArray = JSONArray()
            contact.phoneNumbersArrayList.forEach { numbersJsonArray.put(it.number) }
            contactsJsonArray.put(
                JSONObject()
                    .put("id", contact.id)
                    .put("numbers", numbersJsonArray)
            )
        }
        val body = JSONObject()
        body.put("contacts", contactsJsonArray)

        return RequestHandler.handleRequestV3(context, url, RequestHandler.TOKEN_REQUIRE_USE, "POST", body.toString())
    }
}
