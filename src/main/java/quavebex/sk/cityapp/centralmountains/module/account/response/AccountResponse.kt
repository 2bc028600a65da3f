/*
 * Holds an account result next to an error; both are nullable, so callers must check each.
 */
package quavebex.sk.cityapp.centralmountains.module.account.response

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.account.model.AccountV2

class AccountResponse(
    val account: AccountV2?,
    val error: Error?
)
