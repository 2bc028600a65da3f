package quavebex.sk.cityapp.centralmountains.module.map.model.device.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

/**
 * Passes the code to TaskResponse. The device may be null.
 */
class SmartWayDeviceResponse(code: Int, val device: SmartWayDevice?) : TaskResponse(code)
