/*
 * Result of creating an order: PowerbankRepository sets exactly one of serviceOrder and error.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.response

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServiceOrder

class ServiceOrderResponse(
    val serviceOrder: ServiceOrder?,
    val error: Error?
)
