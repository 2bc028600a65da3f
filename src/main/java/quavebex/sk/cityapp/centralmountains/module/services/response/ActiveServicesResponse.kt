/*
 * Carries only an optional error from the active-services request.
 */
package quavebex.sk.cityapp.centralmountains.module.services.response

import quavebex.sk.cityapp.centralmountains.model.Error

class ActiveServicesResponse(
    val error: Error?
) {
}
