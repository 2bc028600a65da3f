/*
 * File-private key that names the user data argument.
 */
package quavebex.sk.cityapp.centralmountains.module.addphone.fragment

private const val ARG_USER_DATA = "userData"
