package quavebex.sk.cityapp.centralmountains.dialog

/**
 * Bundle key for the message text; private to this file only.
 */
private const val ARG_TITLE = "title"
private const val ARG_MESSAGE = "message"
