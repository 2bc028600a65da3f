/*
 * Describes one settings row: its action type, title and arrow flag.
 */
package quavebex.sk.cityapp.centralmountains.module.account.data

import quavebex.sk.cityapp.centralmountains.module.account.enums.SettingsEnum

data class SettingItem(
    val type: SettingsEnum,
    val title: String,
    val hasArrow: Boolean
)
