/*
 * Declares the suspending calls for the chat account, logging out of the stream chat and looking
 * up chat contacts, each taking a nullable Context.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.api

import android.content.Context
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact

interface ChatApi {
    suspend fun getChatAccount(context: Context?): RequestResponse?
    suspend fun logoutStreamChat(context: Context?)
    suspend fun getChatContacts(context: Context?, contactsArrayList: ArrayList<ChatContact>): RequestResponse?
}
