package quavebex.sk.cityapp.centralmountains

/**
 * Private to this file, so other files need their own tag.
 */
private const val TAG = "MainActivity"
