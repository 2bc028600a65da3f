/*
 * Activity extension with an empty body; calling it changes nothing.
 */
package quavebex.sk.cityapp.centralmountains

internal fun MainActivity.postNotificationTokenEmpty() {
}
