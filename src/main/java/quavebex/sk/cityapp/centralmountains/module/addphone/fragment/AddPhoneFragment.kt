/*
 * File-private keys that name the username and dial-code arguments.
 */
package quavebex.sk.cityapp.centralmountains.module.addphone.fragment

private const val ARG_USERNAME = "username"
private const val ARG_DIAL_CODES = "dialCodes"
