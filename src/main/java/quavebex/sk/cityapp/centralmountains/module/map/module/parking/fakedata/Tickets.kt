/*
 * Produces a hard-coded list of twenty Ticket entries for Košice and Poprad. The list is built
 * anew on each call and keeps the order the entries are added in. Duration and price are display
 * strings that use a decimal comma and a euro sign, so they can't be summed or compared as numbers
 * without parsing.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata

import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Ticket

class Tickets {
    companion object{
        public fun generateFakeTickets() : List<Ticket> {
            val tickets = ArrayList<Ticket>();

                // The first number is different on every entry. The second is shared by entries
                // with the same zone name: 20 for zone 1, 21 for zone 2 and so on, with 24 to 26
                // for the three special tickets.
                var ticket = Ticket(15,20,"Tarifné pásmo 1","Košice","30 min","0,75€")
            tickets.add(ticket)
            ticket = Ticket(27,21,"Tarifné pásmo 2","Košice","30 min","0,50€")
            tickets.add(ticket)
            ticket = Ticket(39,22,"Tarifné pásmo 3","Košice","30 min","0,25€")
            tickets.add(ticket)
            ticket = Ticket(51,23,"Tarifné pásmo 4","Košice","30 min","0,25€")
            tickets.add(ticket)
            ticket = Ticket(59,24,"Rezidentský lístok","Košice","30 min","0,25€")
            tickets.add(ticket)
            ticket = Ticket(67,25,"Parkovací lístek ŤZP","Košice","30 min","0,00€")
            tickets.add(ticket)
            ticket = Ticket(71,26,"Opatrovateľský lístok","Košice","30 min","0,00€")
            tickets.add(ticket)


            // These are hour-long versions of the first three zones, and each price is twice its
            // 30 min counterpart, e.g. zone 1 goes from 0,75€ to 1,50€.
            ticket = Ticket(16,20,"Tarifné pásmo 1","Košice","60 min","1,50€")
            tickets.add(ticket)
            ticket = Ticket(28,21,"Tarifné pásmo 2","Košice","60 min","1,00€")
            tickets.add(ticket)
            ticket = Ticket(40,22,"Tarifné pásmo 3","Košice","60 min","0,50€")
            tickets.add(ticket)


            // This is the only Poprad entry and the only one with 4 as its second number.
            ticket = Ticket(1,4,"Tarifné pásmo","Poprad","2 hod","1,00€")
            tickets.add(ticket)
            // The longer zone 1 tickets keep the rate of 1,50€ per hour: 1 hod 30 min costs 2,25€,
            // 2 hod costs 3,00€ and 4 hod costs 6,00€.
            ticket = Ticket(2,20,"Tarifné pásmo 1","Košice","1 hod 30 min","2,25€")
            tickets.add(ticket)
            ticket = Ticket(3,20,"Tarifné pásmo 1","Košice","2 hod","3,00€")
            tickets.add(ticket)
            ticket = Ticket(4,20,"Tarifné pásmo 1","Košice","4 hod","6,00€")
            tickets.add(ticket)

            // Zone 2 goes up in half-hour steps at 1,00€ per hour, e.g. 3 hod 30 min costs 3,50€.
            ticket = Ticket(5,21,"Tarifné pásmo 2","Košice","1 hod 30 min","1,50€")
            tickets.add(ticket)
            ticket = Ticket(6,21,"Tarifné pásmo 2","Košice","2 hod","2,00€")
            tickets.add(ticket)
            ticket = Ticket(7,21,"Tarifné pásmo 2","Košice","2 hod 30 min","2,50€")
            tickets.add(ticket)
            ticket = Ticket(8,21,"Tarifné pásmo 2","Košice","3 hod","3,00€")
            tickets.add(ticket)
            ticket = Ticket(9,21,"Tarifné pásmo 2","Košice","3 hod 30 min","3,50€")
            tickets.add(ticket)
            ticket = Ticket(10,21,"Tarifné pásmo 2","Košice","4 hod","4,00€")
            tickets.add(ticket)

            return tickets;
        }
    }
}
