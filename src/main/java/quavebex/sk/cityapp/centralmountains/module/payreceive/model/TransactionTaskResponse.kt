/*
 * A TaskResponse that also carries the transaction id from data.id.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class TransactionTaskResponse(
    code: Int,
    val id: String
) : TaskResponse(code)
