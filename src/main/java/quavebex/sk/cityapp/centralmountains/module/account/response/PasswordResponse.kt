/*
 * Pairs a password string with an error, and either may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.account.response

import quavebex.sk.cityapp.centralmountains.model.Error

class PasswordResponse(
    val password: String?,
    val error: Error?
)
