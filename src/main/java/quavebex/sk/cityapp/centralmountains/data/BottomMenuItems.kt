/*
 * Builds a fixed list of five bottom-menu entries once, in the constructor, each pairing a title
 * string with an icon for the unselected and the selected state; size and getItems then expose
 * that list.
 */
package quavebex.sk.cityapp.centralmountains.data

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.model.BottomMenuItem

/**
 * The main bottom menu. Each id equals the entry's position, 0 to 4, and is what
 * MainActivity.onItemClick switches on.
 */
class BottomMenuItems {
    /**
     * The 5 is only the initial capacity; the init block fills exactly five entries.
     */
    private val items = ArrayList<BottomMenuItem>(5)

    init {
        items.add(
            BottomMenuItem(
                0,
                R.string.bottom_menu_item_main_global,
                R.drawable.ic_bottom_menu_main,
                R.drawable.ic_bottom_menu_main
            )
        )
        items.add(
            BottomMenuItem(
                1,
                R.string.bottom_menu_item_services_global,
                R.drawable.ic_list,
                R.drawable.ic_list
            )
        )
        items.add(
            BottomMenuItem(
                2,
                R.string.chat_title_header_chat,
                R.drawable.group,
                R.drawable.group
            )
        )
        items.add(
            BottomMenuItem(
                3,
                R.string.bottom_menu_item_account_global,
                R.drawable.person,
                R.drawable.person
            )
        )
        // The ticket entry is the only one whose selected icon differs from its unselected icon.
        items.add(
            BottomMenuItem(
                4,
                R.string.event_ticket_tab_ticket,
                R.drawable.ic_public_transport_ticket,
                R.drawable.ic_public_transport_ticket_select
            )
        )
    }

    fun size() = items.size

    /**
     * This returns the backing list itself, so a caller's changes alter the menu that this
     * instance reports.
     */
    fun getItems() = items
}
