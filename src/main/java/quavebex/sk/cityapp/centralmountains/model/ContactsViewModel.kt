/*
 * Keeps the device's phone contacts in a state flow and turns them into list rows. loadContacts
 * sets isContactsLoaded to false and reads every contact that has a phone number from the contacts
 * provider in display-name order, with its numbers and photo. It then sends the list to
 * ChatRepository in batches and merges the returned chat data back through updateChatId, and
 * finally sets the flag to true. getContacts reads that state to build filtered rows, with letter
 * headers if asked.
 */
package quavebex.sk.cityapp.centralmountains.model

import android.app.Application
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContactHeader
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContactInterface
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatNumber
import quavebex.sk.cityapp.centralmountains.module.chatStream.repository.ChatRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ContactsViewModel(application: Application) : AndroidViewModel(application) {

    private val _contactsUiState = MutableStateFlow(ContactsUiState())
    val contactsUiState: StateFlow<ContactsUiState> = _contactsUiState.asStateFlow()

    /**
     * Filters by a case-insensitive substring of the name, then keeps only contacts whose
     * hasChatId equals the argument. With headers, a header row goes before each new first letter;
     * for example Adam, Anna, Bob gives A, Adam, Anna, B, Bob. Letters group only because
     * loadContacts stores contacts in display-name order.
     */
    fun getContacts(withHeaders: Boolean, hasChatId: Boolean, filterByNames: String?): ArrayList<ChatContactInterface> {
        // Copies the state list so filtering never changes the stored contacts.
        var items: List<ChatContact> = ArrayList(contactsUiState.value.contacts)
        if (filterByNames != null) {
            items = items.filter { it.name.uppercase().contains(filterByNames.uppercase()) }
        }
        val itemsList = ArrayList<ChatContactInterface>()
        // A header is inserted whenever the first letter differs from the previous contact's
        var lastHeader = '\u0000'

        items.filter { it.hasChatId == hasChatId }.forEach {
            if (withHeaders && lastHeader != it.name.first()) {
                lastHeader = it.name.first()
                itemsList.add(ChatContactHeader(it.name.first().toString(), false, null))
            }
            itemsList.add(it)
        }

        return itemsList
    }

    suspend fun loadContacts(activity: MainActivity) {
        viewModelScope.launch {
            // Marks loading as unfinished; the update runs in a coroutine launched on
            // viewModelScope, not inline.
            _contactsUiState.update { currentState -> currentState.copy(isContactsLoaded = false)  }
        }

        try {
            // Empties the current list so that a reload does not append the same contacts twice.
            clearContacts()
            val phones: Cursor?
            phones = activity.contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                null,
                null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC"
            )

            // A null cursor counts as zero rows, so the loop is skipped.
            if ((phones?.count ?: 0) > 0) {
                while (phones!!.moveToNext()) {
                    try {
                        val id = phones.getColumnIndex(ContactsContract.Contacts._ID)
                        val contactId =
                            if (id >= 0) phones.getString(id) else ""
                        val name = phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                        val contactName =
                            if (name >= 0) phones.getString(name) else ""
                        val hasPhone =
                            phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)
                        val hasPhoneNumber =
                            if (hasPhone >= 0) phones.getString(hasPhone).toInt() else 0

                        if (hasPhoneNumber > 0) {
                            // Fetches every phone row of this contact by binding its id as the
                            // selection argument.
                            val phoneNumbers = activity.contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                                arrayOf(contactId),
                                null
                            )
                            val photoUri = phones.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)
                            val contactUri: Uri? = if (hasPhone >= 0) phones.getString(photoUri)?.let { Uri.parse(it) } else null
                            var contactBitmap: Bitmap? = null
                            if (contactUri != null) {
                                // use closes the photo stream after decoding; the bitmap stays
                                // null when no stream opens.
                                contactBitmap = activity.contentResolver.openInputStream(contactUri)?.use {
                                    BitmapFactory.decodeStream(it)
                                }
                            }
                            val phoneNumbersArrayList = ArrayList<ChatNumber>()

                            if ((phoneNumbers?.count ?: 0) > 0) {
                                while (phoneNumbers!!.moveToNext()) {
                                    val data = phoneNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                    val contactPhoneNumber =
                                        if (data >= 0) phoneNumbers.getString(data) else ""
                                    phoneNumbersArrayList.add(ChatNumber(contactPhoneNumber, false, null))
                                }
                            }
                            phoneNumbers?.close()

                            // Builds a new list for each contact, so the flow publishes a changed
                            // value as each one is added.
                            _contactsUiState.update { currentState ->
                                val list = currentState.contacts.toMutableList()
                                list.add(
                                    ChatContact(
                                        contactId,
                                        contactBitmap,
                                        contactName,
                                        false,
                                        null,
                                        phoneNumbersArrayList
                                    )
                                )
                                currentState.copy(contacts = list)
                            }
                        }
                    } catch (e: Exception) {
                        // Contacts that cannot be read are skipped
                    }
                }
            }
            phones?.close()
            // Sends contacts in batches of 100, so 250 contacts make three calls of 100, 100 and
            // 50; the contacts in each reply are merged by updateChatId.
            contactsUiState.value.contacts.chunked(100).forEach {
                val apiChatRepository = ChatRepository()
                updateChatId(
                    apiChatRepository.chatCheckContacts(
                        activity.applicationContext,
                        ArrayList(it)
                    ).contacts
                )
            }
        } catch (e: SecurityException) {
            // Without contacts permission the list stays as it is
        }

        // Marks loading finished, also when the permission was refused.
        viewModelScope.launch {
            _contactsUiState.update { currentState -> currentState.copy(isContactsLoaded = true)  }
        }
    }

    fun clearContacts() {
        // Empties the list held in the current state in place, so the flow emits no new value.
        contactsUiState.value.contacts.clear()
    }

    /**
     * For each returned contact, finds the stored contact with the same id and then its number
     * with the same text, and copies existsInChat and chatId onto it. Ids or numbers with no match
     * are ignored. Objects change in place, so the flow emits nothing for these updates.
     */
    fun updateChatId(contactsForUpdate: ArrayList<ChatContact>) {
        contactsForUpdate.forEach { updateContact ->
            contactsUiState.value.contacts.filter { updateContact.id == it.id }.firstOrNull()
                ?.let { contact ->
                    updateContact.phoneNumbersArrayList.forEach { updatePhoneNumbers ->
                        contact.phoneNumbersArrayList.filter { updatePhoneNumbers.number == it.number }
                            .firstOrNull()
                            ?.let { phoneNumber ->
                                phoneNumber.existsInChat = updatePhoneNumbers.existsInChat
                                phoneNumber.chatId = updatePhoneNumbers.chatId
                                // Only the first number in chat with a chat id becomes
                                // phoneNumberWithChatId; later matches leave it as it is because
                                // hasChatId is already true.
                                if (phoneNumber.existsInChat && phoneNumber.chatId != null && !contact.hasChatId) {
                                    contact.hasChatId = true
                                    contact.phoneNumberWithChatId = phoneNumber
                                }
                            }
                    }
                }

        }
    }

    fun isContactsLoaded(): Boolean {
        // Reads the current flag without subscribing to the flow.
        return contactsUiState.value.isContactsLoaded
    }

}
