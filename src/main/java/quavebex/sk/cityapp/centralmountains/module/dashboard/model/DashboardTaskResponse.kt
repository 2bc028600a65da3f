/*
 * Holds a dashboard result: the status code goes to TaskResponse, alongside home items and
 * services items.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.services.model.ServicesItems

class DashboardTaskResponse(code: Int, val homeItems: List<HomeItem>, val servicesItems: ServicesItems
): TaskResponse(code)
