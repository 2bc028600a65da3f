/*
 * Dashboard result whose dashboard entries are polymorphic Item objects, kept alongside a services
 * list and the TaskResponse code.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class DashboardV4TaskResponse(code: Int, dashboardItems: List<Item>, val servicesItems: List<ServicesItem>
): TaskResponse(code) {
    val dashboardItems: List<Item>
    init {
        this.dashboardItems = dashboardItems
    }

}
