package quavebex.sk.cityapp.centralmountains.dialog

/**
 * Bundle key for the title; being private, it cannot clash with other files.
 */
private const val ARG_TITLE = "title"
private const val ARG_MESSAGE = "message"
