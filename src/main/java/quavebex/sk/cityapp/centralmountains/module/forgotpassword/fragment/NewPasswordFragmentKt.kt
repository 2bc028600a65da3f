/*
 * Defines a file-private argument key for user data.
 */
package quavebex.sk.cityapp.centralmountains.module.forgotpassword.fragment

private const val ARG_USER_DATA = "userData"
