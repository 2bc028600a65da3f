/*
 * Defines a file-private argument key for dial codes.
 */
package quavebex.sk.cityapp.centralmountains.module.forgotpassword.fragment

private const val ARG_DIAL_CODES = "dialCodes"
