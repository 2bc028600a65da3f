/*
 * Wraps a status code for TaskResponse with an optional SmartWayPublicTransport, null by default.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class SmartWayPublicTransportResponse(code: Int, val publicTransport: SmartWayPublicTransport? = null): TaskResponse(code)
