/*
 * Declares a private log tag for the contact list fragment.
 */
package quavebex.sk.cityapp.centralmountains.module.chat.fragment

private const val TAG = "ContactListFragment"
