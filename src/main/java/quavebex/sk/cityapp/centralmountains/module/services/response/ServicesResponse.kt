/*
 * Holds a nullable list of service items and a nullable error from one services request.
 */
package quavebex.sk.cityapp.centralmountains.module.services.response

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item

class ServicesResponse(
    val services: List<Item>?,
    val error: Error?,
) {
}
