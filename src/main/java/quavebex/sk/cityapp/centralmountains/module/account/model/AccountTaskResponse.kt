/*
 * Pairs a status code with the list of parsed accounts.
 */
package quavebex.sk.cityapp.centralmountains.module.account.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

import java.util.ArrayList

class AccountTaskResponse(statusCode: Int, val accounts: ArrayList<Account>) : TaskResponse(statusCode) {
}
