/*
 * Wraps a status code for TaskResponse with optional Tickets data.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class SmartWayTicketsResponse(code: Int, val tickets: Tickets?): TaskResponse(code)
