/*
 * Lists the account settings entries as plain constants with no attached values.
 */
package quavebex.sk.cityapp.centralmountains.module.account.enums

enum class SettingsEnum
{
    PERSONAL_DATA,
    CHANGE_PASSWORD,
    SHOW_KEY,
    NOTIFICATIONS,
    DELETE_ACCOUNT,
}
