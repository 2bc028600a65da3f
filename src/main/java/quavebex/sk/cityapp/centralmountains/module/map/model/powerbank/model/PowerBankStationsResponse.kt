/*
 * Task result that carries a status code and the parsed stations, which may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.powerbank.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class PowerBankStationsResponse(code: Int, val powerBankStations: PowerBankStations?) :
    TaskResponse(code)
