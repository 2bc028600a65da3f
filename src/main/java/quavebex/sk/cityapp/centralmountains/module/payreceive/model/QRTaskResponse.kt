/*
 * A TaskResponse that also carries the QR image reference and payer accounts; getQRImage builds it
 * with code 200.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class QRTaskResponse(
    code: Int,
    val qrImage: String,
    val accounts: ArrayList<Account>
) : TaskResponse(code)
