/*
 * Pairs a TaskResponse code with the session detail, which may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class ActiveServiceDetailResponse(code: Int, val activeService: ActiveServiceDetail?) : TaskResponse(code)
