package quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail

/**
 * Bundle keys for this fragment's arguments; changing one breaks restoring saved arguments.
 */
private const val SERVICES_ITEM = "servicesItem"
private const val DEVICE_ID = "deviceId"
private const val DEVICE = "device"
