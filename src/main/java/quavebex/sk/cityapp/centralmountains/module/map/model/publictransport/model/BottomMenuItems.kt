/*
 * Builds the fixed list of public transport bottom-menu entries, filled once in init when an
 * instance is created. Each entry gets an index from 0 to 3, a label string resource and two
 * drawables, the second being the selected variant. size() returns the length of the public,
 * mutable items list, which is 4 unless a caller changes it.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.model.BottomMenuItem

class BottomMenuItems {

    val items = ArrayList<BottomMenuItem>(4)

    fun size() = items.size

    init {
        items.add(BottomMenuItem(
                0,
                R.string.public_transport_bottom_menu_item_scan_map,
                R.drawable.ic_public_transport_scan,
                R.drawable.ic_public_transport_scan_select))

        items.add(BottomMenuItem(
                1,
                R.string.public_transport_bottom_menu_item_buy_ticket_map,
                R.drawable.ic_public_transport_ticket,
                R.drawable.ic_public_transport_ticket_select))

        items.add(BottomMenuItem(
                2,
                R.string.public_transport_bottom_menu_item_purchased_map,
                R.drawable.ic_public_transport_purchased,
                R.drawable.ic_public_transport_purchased_select))

        items.add(BottomMenuItem(
                3,
                R.string.public_transport_bottom_menu_item_discount_map,
                R.drawable.ic_public_transport_discount,
                R.drawable.ic_public_transport_discount_select))
    }
}
