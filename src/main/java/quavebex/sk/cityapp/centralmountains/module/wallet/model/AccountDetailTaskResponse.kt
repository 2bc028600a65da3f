/*
 * Carries the loaded Account together with a result code handed to TaskResponse.
 */
package quavebex.sk.cityapp.centralmountains.module.wallet.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class AccountDetailTaskResponse(code: Int, val account: Account) : TaskResponse(code)
