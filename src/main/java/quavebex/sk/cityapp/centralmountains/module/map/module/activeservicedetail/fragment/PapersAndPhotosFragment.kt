package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

/**
 * Private top-level key, visible only in this file, so its readers and writers must live here.
 */
private const val SET_PHOTO = "setPhoto"
