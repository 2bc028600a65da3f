package quavebex.sk.cityapp.centralmountains.module.scanner.dialog

/**
 * Bundle keys for the dialog's arguments; readers must use identical strings.
 */
private const val ARG_PAYMENT = "payment"
private const val ARG_PHONE_NUMBER = "phoneNumber"
