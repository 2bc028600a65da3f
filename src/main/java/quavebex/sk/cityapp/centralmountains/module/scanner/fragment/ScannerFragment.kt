package quavebex.sk.cityapp.centralmountains.module.scanner.fragment

/**
 * Request code matched when the camera permission result comes back.
 */
private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
private const val SERVICES_ITEM = "servicesItem"
private const val ARG_TYPE = "type"
