/*
 * Copies a reference cell's boolean into the activity's debugMode field.
 */
package quavebex.sk.cityapp.centralmountains

import kotlin.jvm.internal.Ref

internal fun MainActivity.applyDebugMode(ref: Ref.BooleanRef) {
    debugMode = ref.element
}
