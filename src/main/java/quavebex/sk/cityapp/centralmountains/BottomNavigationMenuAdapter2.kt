/*
 * Same forwarding wrapper: passes every received position straight to item.
 */
package quavebex.sk.cityapp.centralmountains

internal class BottomNavigationMenuAdapter2(
    private val item: (Int) -> Unit,
) : (Int) -> Unit {
    override fun invoke(position: Int): Unit =
        item.invoke(position)

}
