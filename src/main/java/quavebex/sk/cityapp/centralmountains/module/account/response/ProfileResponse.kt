/*
 * Pairs a nickname and an avatar URL with an error, and any of them may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.account.response

import quavebex.sk.cityapp.centralmountains.model.Error

class ProfileResponse(
    val nickname: String?,
    val avatarUrl: String?,
    val error: Error?
)
