/*
 * Sends a token to TokenRepository from a coroutine in viewModelScope, which is cancelled when the
 * ViewModel is cleared.
 */
package quavebex.sk.cityapp.centralmountains.module.global.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import quavebex.sk.cityapp.centralmountains.module.notification.repository.TokenRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class GlobalViewModel(application: Application) : AndroidViewModel(application) {

    fun uploadToken(token: String) {
        viewModelScope.launch {
            val tokenRepository = TokenRepository()
            // The repository call runs on the IO dispatcher so that it stays off the main thread.
            withContext(Dispatchers.IO) {
                tokenRepository.uploadToken(getApplication(), token)
            }
        }
    }
}
