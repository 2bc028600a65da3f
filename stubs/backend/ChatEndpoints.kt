// The chat endpoints of the replacement backend: a user's chat account (id, chat token and its expiry), ending the
// chat session, and which of the numbers of the device's contacts belong to a chat account (the account whose
// telephone it is, spaces, dashes and brackets not counting). Every account counts as on chat, its name registered
// with the chat replacement (as the real backend registers it with the chat service) when either reply names it.
package backend

import backend.Backend.Companion.ok
import io.getstream.chat.android.client.ChatStore
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

internal fun Backend.chat(request: Backend.Request): Backend.Response? = when {
    request.path == "/api/chat/account" && request.method == "GET" -> withAccount(request) { chatAccount(it) }
    request.path == "/api/chat/logout" && request.method == "POST" -> withAccount(request) {
        chatTokens.remove(it.id)
        ok(JSONObject().put("data", JSONObject()))
    }
    request.path == "/api/chat/contacts" && request.method == "POST" -> withAccount(request) { chatContacts(request.json()) }
    else -> null
}

/** A new chat token for the account, valid [Backend.chatTokenLifetimeSeconds]; the chat id is the account's id. */
private fun Backend.chatAccount(account: Backend.Account): Backend.Response {
    val token = UUID.randomUUID().toString()
    val expires = System.currentTimeMillis() + chatTokenLifetimeSeconds * 1000
    chatTokens[account.id] = token
    val name = registerChatUser(account)
    return ok(JSONObject().put("data", JSONObject().put("id", account.id).put("token", token)
        .put("tokenExpireTimestamp", expires).put("userName", name)))
}

/**
 * Registers the account's chat user with the chat service under the account's name (the customer's name and surname,
 * else the login), as the real backend does on creating the chat account; gives the name.
 */
private fun registerChatUser(account: Backend.Account): String {
    val customer = account.data.optJSONObject("customer")
    val name = listOfNotNull(customer?.optString("name"), customer?.optString("surname")).joinToString(" ").trim()
        .ifEmpty { account.login }
    ChatStore.registerUser(account.id, name)
    return name
}

private fun Backend.chatContacts(body: JSONObject): Backend.Response {
    fun plain(number: String) = number.filterNot { it in " -()" }
    val byPhone = accounts.values.associateBy { plain(it.data.optString("telephone", it.login)) }
    val contacts = JSONArray()
    val asked = body.optJSONArray("contacts") ?: JSONArray()
    for (i in 0 until asked.length()) {
        val contact = asked.getJSONObject(i)
        val numbers = JSONArray()
        val askedNumbers = contact.optJSONArray("numbers") ?: JSONArray()
        for (j in 0 until askedNumbers.length()) {
            val number = askedNumbers.getString(j)
            val account = byPhone[plain(number)]?.also { registerChatUser(it) } // every account is on chat here
            numbers.put(JSONObject().put("number", number).put("existsInChat", account != null)
                .put("chatId", account?.id ?: JSONObject.NULL))
        }
        contacts.put(JSONObject().put("id", contact.getString("id")).put("numbers", numbers))
    }
    return ok(JSONObject().put("data", JSONObject().put("contacts", contacts)))
}
