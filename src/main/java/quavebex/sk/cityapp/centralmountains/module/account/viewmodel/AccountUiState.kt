/*
 * Immutable account screen state whose defaults mean not loading, no account, nickname editing off
 * and no error.
 */
package quavebex.sk.cityapp.centralmountains.module.account.viewmodel

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.account.model.AccountV2

data class AccountUiState(
    val isLoading: Boolean = false,
    val account: AccountV2? = null,
    val isEnabledEditNickname: Boolean = false,
    val error: Error? = null
)
