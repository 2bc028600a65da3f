/*
 * Wraps a TaskResponse status code together with the list of active service details returned for
 * it.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.activeservices.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.map.model.activeservice.model.ActiveServiceDetail

class ActiveServicesResponse(code: Int, val activeServicesList: List<ActiveServiceDetail>): TaskResponse(code) {
}
