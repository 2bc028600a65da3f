package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment

/**
 * Bundle key for the ticket argument; writer and reader must use the same string.
 */
private const val ARG_TICKET = "ticket"
