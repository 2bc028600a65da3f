package quavebex.sk.cityapp.centralmountains.module.chatStream.data

import android.graphics.Bitmap

data class ChatContact(
    val id: String,
    val icon: Bitmap?,
    val name: String,
    var hasChatId: Boolean = false,
    var phoneNumberWithChatId: ChatNumber?,//number for chat exists or number will be used
    val phoneNumbersArrayList: ArrayList<ChatNumber>//all phone numbers in contact
) : ChatContactInterface {
    /**
     * Returns the first stored number, or an empty string when the contact has none.
     */
    fun getPhoneNumberForInvite(): String {
        return if (phoneNumbersArrayList.isNotEmpty()) phoneNumbersArrayList[0].number else ""
    }
}
