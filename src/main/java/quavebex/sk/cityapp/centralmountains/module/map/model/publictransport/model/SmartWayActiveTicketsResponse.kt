/*
 * Wraps a status code, passed to TaskResponse, with optional ActiveTickets.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class SmartWayActiveTicketsResponse(code: Int, val activeTickets: ActiveTickets?): TaskResponse(code)
