package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment

/**
 * Top-level constant, so other files can use it without an instance.
 */
const val ACTIVE_TICKET = "activeTicket"
