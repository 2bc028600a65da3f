/*
 * Reacts to regained connectivity by calling setNetworkLayout with false.
 */
package quavebex.sk.cityapp.centralmountains

internal fun MainActivity.onNetworkAvailable() {
    setNetworkLayout(false)
}
