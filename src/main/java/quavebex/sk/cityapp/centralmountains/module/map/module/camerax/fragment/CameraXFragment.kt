package quavebex.sk.cityapp.centralmountains.module.map.module.camerax.fragment

private const val PHOTO_SIDE = "photoSide"
private const val SERVICE = "service"

/**
 * The digits run from year down to second, so names built with this pattern sort in time order.
 */
private const val FILENAME_FORMAT = "yyyyMMdd_HHmmss"
