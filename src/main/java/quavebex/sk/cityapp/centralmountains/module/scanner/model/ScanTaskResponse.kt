/*
 * Successful payment-lookup result: the Payment to open and the payee's phone, which may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Payment

class ScanTaskResponse(code: Int, val payment: Payment, val phoneNumber: String?) :
    TaskResponse(code)
