package quavebex.sk.cityapp.centralmountains.worker

/**
 * Request codes must differ so permission results can be told apart.
 */
private val MY_PERMISSIONS_REQUEST_CONTACTS = 100

private val MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 101

/**
 * ID used to identify details cursor.
 */
private val DETAILS_QUERY_ID = 0
