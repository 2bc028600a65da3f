/*
 * Builds a fixed list of four bottom menu entries once, at construction, and exposes that list
 * along with its size. Each entry carries an index, a label string resource, and two drawables:
 * one plain and one with the select suffix.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.parking

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.model.BottomMenuItem

class BottomMenuItems {
    /**
     * The initial capacity of 4 matches the entries added in init; the list still grows if more
     * are added.
     */
    private val items = ArrayList<BottomMenuItem>(4)

    /**
     * Indices 0 to 3 follow insertion order, so each entry's index equals its position in the
     * list.
     */
    init {
        items.add(
            BottomMenuItem(
                0,
                R.string.public_transport_bottom_menu_item_scan_map,
                R.drawable.ic_public_transport_scan,
                R.drawable.ic_public_transport_scan_select
            )
        )
        items.add(
            BottomMenuItem(
                1,
                R.string.public_transport_bottom_menu_item_buy_ticket_map,
                R.drawable.ic_public_transport_ticket,
                R.drawable.ic_public_transport_ticket_select
            )
        )
        items.add(
            BottomMenuItem(
                2,
                R.string.public_transport_bottom_menu_item_purchased_map,
                R.drawable.ic_public_transport_purchased,
                R.drawable.ic_public_transport_purchased_select
            )
        )
        items.add(
            BottomMenuItem(
                3,
                R.string.parking_bottom_menu_item_cars,
                R.drawable.ic_public_transport_discount,
                R.drawable.ic_public_transport_discount_select
            )
        )
    }

    fun size() = items.size

    /**
     * Returns the backing mutable list itself, so any change a caller makes also shows up here and
     * in size().
     */
    fun getItems() = items
}
