/*
 * Argument key that TicketPageFragment.newInstance writes the ticket id under and onCreate reads
 * it back from.
 */
@file:JvmName("TicketPageFragmentKt")

package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment

const val ARG_TICKET_ID = "ticketId"
