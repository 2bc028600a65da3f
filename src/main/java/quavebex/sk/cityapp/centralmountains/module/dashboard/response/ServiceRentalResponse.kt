/*
 * Result of a rental request: PowerbankRepository sets exactly one of serviceRental and error,
 * never both.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.response

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServiceRental

class ServiceRentalResponse(
    val serviceRental: ServiceRental?,
    val error: Error?
)
