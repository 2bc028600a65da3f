/*
 * Holds the UI state for choosing contacts to add to a chat or new group, exposed as a read-only
 * StateFlow over a private MutableStateFlow. Each method changes one part of that state by copying
 * it inside a coroutine on viewModelScope. The READ_CONTACTS permission reaches the state by two
 * routes: checkAndRequestPermissions when it is already granted, and responsePermission when a
 * result arrives. reloadContacts brackets a contact load on an IO coroutine with the isLoading
 * flag.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.viewmodel

import android.Manifest
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.model.ContactsViewModel
import quavebex.sk.cityapp.centralmountains.module.chatStream.data.ChatContact
import quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AddUserViewModel(application: Application) : AndroidViewModel(application) {
    private val _addUserUiState = MutableStateFlow(AddUserUiState())
    val addUserUiState: StateFlow<AddUserUiState> = _addUserUiState.asStateFlow()

    /**
     * If the permission is missing, nothing in the state changes here; only the fragment's request
     * is made, so hasContactPermission stays as it was until responsePermission runs.
     */
    fun checkAndRequestPermissions(fragment: MainFragment) {
        if(!fragment.hasPermission(Manifest.permission.READ_CONTACTS)) {
            fragment.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS))
        }else {
            viewModelScope.launch {
                _addUserUiState.update { current ->
                    current.copy(hasContactPermission = true)
                }
            }
        }
    }

    fun responsePermission(permission: String, hasPermission: Boolean) {
        viewModelScope.launch {
            // A result for any other permission is ignored and leaves the state untouched.
            if(permission == Manifest.permission.READ_CONTACTS){
                _addUserUiState.update { current ->
                    // keeps the loading flag, stores the permission result and sets the next two flags
                    current.copy(current.isLoading, hasPermission, true, true)
                }
            }
        }
    }

    fun updateSearchedText(searchedName: String) {
        viewModelScope.launch {
            _addUserUiState.update { current ->
                current.copy(searchedName = searchedName)
            }
        }
    }

    fun updateIsNewGroup(isNewGroup: Boolean) {
        viewModelScope.launch {
            _addUserUiState.update { current ->
                current.copy(isNewGroup = isNewGroup)
            }
        }
    }

    fun addUserToGroupChat(chatContact: ChatContact) {
        viewModelScope.launch {
            // Copies the current list so that the old state value keeps its list unchanged. No
            // duplicate check is made, so adding the same contact twice stores it twice.
            val newList = ArrayList(_addUserUiState.value.addedUsersGroupArrayList)
            newList.add(chatContact)
            _addUserUiState.update { current ->
                current.copy(addedUsersGroupArrayList = newList)
            }
        }
    }

    fun removeUserToGroupChat(chatContact: ChatContact) {
        viewModelScope.launch {
            val newList = ArrayList(_addUserUiState.value.addedUsersGroupArrayList)
            // ArrayList.remove drops only the first equal entry; an absent contact leaves the list
            // as it was, yet isNewGroup is still set to true.
            newList.remove(chatContact)
            _addUserUiState.update { current ->
                current.copy(addedUsersGroupArrayList = newList, isNewGroup = true)
            }
        }
    }

    fun reloadContacts(activity: MainActivity) {
        viewModelScope.launch {
            _addUserUiState.update { current ->
                current.copy(isLoading = true)
            }
        }
        // Loading runs on an IO coroutine outside viewModelScope, while isLoading was raised on
        // viewModelScope above.
        CoroutineScope(Dispatchers.IO).launch {
            val contactsViewModel = ViewModelProvider(activity).get(ContactsViewModel::class.java)
            contactsViewModel.loadContacts(activity)
            // Hands back to viewModelScope to clear isLoading once loadContacts has returned.
            viewModelScope.launch {
                _addUserUiState.update { current ->
                    current.copy(isLoading = false)
                }
            }
        }
    }

    /**
     * Both lists are replaced with fresh empty ArrayLists and the search text with an empty
     * string.
     */
    fun clearData() {
        viewModelScope.launch {
            _addUserUiState.update { current ->
                // resets everything except the temporary avatar
                current.copy(false, false, false, false, false, "", false, current.iconGroupChannel, ArrayList(), ArrayList())
            }
        }
    }

    fun updateAvatar(file: File) {
        viewModelScope.launch {
            _addUserUiState.update { current ->
                current.copy(iconGroupChannel = file)
            }
        }
    }

    /**
     * Clearing to null leaves the File itself in place; only the state's reference is dropped.
     */
    fun deleteAvatar() {
        viewModelScope.launch {
            _addUserUiState.update { current ->
                current.copy(iconGroupChannel = null)
            }
        }
    }
}
