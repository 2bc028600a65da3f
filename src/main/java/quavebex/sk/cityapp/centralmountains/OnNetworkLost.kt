/*
 * Reacts to connectivity loss by calling setNetworkLayout with true, the opposite of
 * onNetworkAvailable.
 */
package quavebex.sk.cityapp.centralmountains

internal fun MainActivity.onNetworkLost() {
    setNetworkLayout(true)
}
