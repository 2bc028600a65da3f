/*
 * Plain holder for a ticket's ids, its zone and city names, and its price text.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.parking

class Ticket(
    val id: Int,
    val zoneId: Int,
    val zoneName: String,
    val city: String,
    val name: String,
    val price: String
)
