package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import com.google.android.gms.maps.model.LatLng

private const val ZOOM_IN = 10f
private const val ACTIVE_SERVICE_ID = "activeServiceId"
private const val SERVICE_TYPE = "serviceType"
private const val DEVICE_ID = "deviceId"
/**
 * Internal, unlike the constants above, so other files in the module can use these positions.
 */
internal val KOSICE_LOCATION = LatLng(48.7200888, 21.2579465)
internal val SLOVAKIA_LOCATION = LatLng(49.0, 19.7)
