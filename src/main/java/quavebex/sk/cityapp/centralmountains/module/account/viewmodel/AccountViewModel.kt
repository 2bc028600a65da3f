/*
 * Holds the account screen's state and runs its account actions. Each action sets the loading flag
 * in a StateFlow, calls AccountRepository on the IO dispatcher, and then writes the result and any
 * error back in one update. Profile edits apply the server's answer to a fresh copy of the shown
 * account, so collectors see a new value. A separate LiveData account is written only by
 * setAccount and is not read or filled by any other method here.
 */
package quavebex.sk.cityapp.centralmountains.module.account.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import quavebex.sk.cityapp.centralmountains.data.Token
import quavebex.sk.cityapp.centralmountains.module.account.model.AccountV2
import quavebex.sk.cityapp.centralmountains.module.account.model.Profile
import quavebex.sk.cityapp.centralmountains.module.account.repository.AccountRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AccountViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every method changes this through update, which swaps in a copied state atomically, so
     * concurrent launches never lose each other's fields.
     */
    private val _uiState = MutableStateFlow(AccountUiState())
    val uiState: StateFlow<AccountUiState> = _uiState.asStateFlow()

    private val _account = MutableLiveData<AccountV2?>(null)
    val account: LiveData<AccountV2?> = _account

    // Method to set account data
    fun setAccount(account: AccountV2){
        // LiveData value assignment must happen on the main thread, so callers on background
        // threads need postValue instead.
        _account.value = account
    }

    fun setLoading(isLoading: Boolean){
        _uiState.update { currentState ->
            currentState.copy(isLoading = isLoading)
        }
    }

    /**
     * A copy of the shown account to change: changed in place, it would equal the state the screen last collected, and
     * the screen would not be updated.
     */
    private fun shownAccountCopy() =
        uiState.value.account?.let { AccountV2(it.id, it.profile?.let { p -> Profile(p.nickname, p.avatar) }, it.customer, it.telephone, it.email) }

    /**
     * The error is overwritten on each call, so a response with a null error clears one left by an
     * earlier failure.
     */
    fun getAccount() {
        viewModelScope.launch {
            // Loading is raised before the suspending call and lowered only in the final update,
            // so the flag spans the whole request.
            _uiState.update { it.copy(isLoading = true) }

            val accountResponseModel = withContext(Dispatchers.IO) {
                // A new repository is created for each call and given the application context,
                // never an activity.
                AccountRepository().getAccount(getApplication())
            }

            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    account = accountResponseModel.account,
                    error = accountResponseModel.error
                )
            }
        }
    }

    fun setEnabledEditNickname(isEnabledEditNickname: Boolean){
        viewModelScope.launch {
            _uiState.update { it.copy(isEnabledEditNickname = isEnabledEditNickname) }
        }
    }

    fun updateNickname(nickname: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            val responseModel = withContext(Dispatchers.IO) {
                AccountRepository().updateNickname(getApplication(),nickname)
            }
            // The copy is taken after the response arrives, so it reflects the account shown at
            // that moment. If no account is shown it is null, and the final update keeps the
            // account null.
            val updateAccount = shownAccountCopy()
            // The response nickname is applied only when the response carries no error.
            if (responseModel.error == null) updateAccount?.profile?.nickname = responseModel.nickname

            // Update UI state
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    account = updateAccount,
                    isEnabledEditNickname = false,
                    error = responseModel.error
                )
            }
        }
    }

    fun updateAvatar(fileUri: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            val responseModel = withContext(Dispatchers.IO) {
                AccountRepository().updateAvatar(getApplication(), fileUri)
            }
            val updatedAccount = shownAccountCopy()

            // Update avatar in the profile
            if (responseModel.error == null) updatedAccount?.profile?.avatar = responseModel.avatarUrl

            // Update UI state
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    account = updatedAccount,
                    error = responseModel.error
                )
            }
        }
    }

    fun deleteAvatar(){
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            val baseResponseModel = withContext(Dispatchers.IO) {
                AccountRepository().deleteAvatar(getApplication())
            }
            val updatedAccount = shownAccountCopy()
            // The avatar is cleared locally only when the delete response reports no error.
            if (baseResponseModel.error == null) updatedAccount?.profile?.avatar = null
            // Update UI state
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    account = updatedAccount,
                    error = baseResponseModel.error
                )
            }

        }
    }

    fun changePassword(phone: String, newPassword: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // If the awaited token is null, loading is cleared and the method returns without
            // sending a request or setting an error.
            val accessToken = Token.getInstance().getAccessTokenAsync(getApplication()).await() ?: run {
                _uiState.update { it.copy(isLoading = false) }
                return@launch
            }
            val baseResponseModel = withContext(Dispatchers.IO) {
                AccountRepository().changePassword(getApplication(), phone, accessToken, newPassword)
            }

            // Update UI state
            _uiState.update { currentState ->
                currentState.copy(
                    isLoading = false,
                    error = baseResponseModel.error
                )
            }
        }
    }

    /**
     * An error stays in the state until this is called or a later request writes a new error
     * value.
     */
    fun clearError() {
        _uiState.update { currentState ->
            currentState.copy(
                error = null
            )
        }
    }

}
