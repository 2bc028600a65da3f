package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

/**
 * Private top-level keys are visible only in this file, so any code that reads or writes them must
 * live here.
 */
private const val ACTIVE_SERVICE_ID = "activeServiceId"
private const val SERVICE = "service"
