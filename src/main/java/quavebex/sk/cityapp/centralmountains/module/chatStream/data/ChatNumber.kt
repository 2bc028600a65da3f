/*
 * One phone number, with whether it exists in chat and its chat id.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.data

data class ChatNumber(val number: String, var existsInChat: Boolean = false, var chatId: String?)
