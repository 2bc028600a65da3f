package quavebex.sk.cityapp.centralmountains.module.eventticket.fragment

/**
 * Argument keys; anything reading these arguments must use the same strings.
 */
private const val ARG_POSITION = "position"
private const val ARG_LIST_POSITION = "listPosition"
