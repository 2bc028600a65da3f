package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

/**
 * Passes the code to TaskResponse. The devices may be null.
 */
class SmartWayDevicesResponse(code: Int, val devices: SmartWayDevices?) : TaskResponse(code)
