package quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment

/**
 * Key string; file-private, so only code in this file can refer to it.
 */
private const val ACTIVE_SERVICE_TYPE = "activeServiceType"
