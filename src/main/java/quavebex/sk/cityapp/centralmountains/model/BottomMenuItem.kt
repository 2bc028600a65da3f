/*
 * Immutable holder for an id plus Int name, icon and selected-icon values.
 */
package quavebex.sk.cityapp.centralmountains.model

class BottomMenuItem (val id: Int, val name: Int, val icon: Int, val iconSelected: Int){
}
