/*
 * Declares suspend calls to load the account, change the password, update the nickname, and delete
 * or update the avatar. Each call takes a Context and returns a RequestResponse.
 */
package quavebex.sk.cityapp.centralmountains.module.account.api

import android.content.Context

import quavebex.sk.cityapp.centralmountains.model.RequestResponse

interface AccountApi {

    suspend fun account(context: Context): RequestResponse

    suspend fun changePassword(context: Context, phone: String?, token: String?, newPassword: String?): RequestResponse

    suspend fun updateNickname(context: Context, nickname: String?): RequestResponse

    suspend fun deleteAvatar(context: Context): RequestResponse

    suspend fun updateAvatar(context: Context, fileUri: String?): RequestResponse

}
