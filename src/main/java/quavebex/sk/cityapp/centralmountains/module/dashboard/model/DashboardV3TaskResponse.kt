/*
 * Dashboard result that pairs the TaskResponse status code with dashboard items and a services
 * list.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class DashboardV3TaskResponse(code: Int, val dashboardItems: List<DashboardItem>, val servicesItems: List<ServicesItem>
): TaskResponse(code)
