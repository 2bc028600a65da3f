package quavebex.sk.cityapp.centralmountains.module.map.fragment

import com.google.android.gms.maps.model.LatLng

private const val ZOOM_CONTROL_ID = 1
private const val MY_LOCATION_CONTROL_ID = 2
private const val NAVIGATION_CONTROL_ID = 4
private val KOSICE_LOCATION = LatLng(48.7200888, 21.2579465)
private val SLOVAKIA_LOCATION = LatLng(49.0, 19.7)
private const val ZOOM_IN = 12f
/**
 * The string values are keys. Changing one makes anything stored under the old key unreachable.
 */
private const val LIST_SERVICES_ITEM = "listServicesItem"
private const val LAST_LATITUDE = "lastLatitude"
private const val LAST_LONGITUDE = "lastLongitude"
private const val LAST_ZOOM = "lastZoom"
