/*
 * Position callback that accepts an Int index and performs no action.
 */
package quavebex.sk.cityapp.centralmountains

internal object BackPressedHandler1 : (Int) -> Unit {
    override fun invoke(position: Int) {}
}
