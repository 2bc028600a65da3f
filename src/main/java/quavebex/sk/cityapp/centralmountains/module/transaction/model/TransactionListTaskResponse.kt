/*
 * Carries a status code, the server-reported total and one page of parsed transactions.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class TransactionListTaskResponse(
    code: Int, val total: Int,
    val transactions: ArrayList<TransactionData>
) : TaskResponse(code) {
}
