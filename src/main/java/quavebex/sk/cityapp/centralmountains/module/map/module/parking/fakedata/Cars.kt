/*
 * Builds a fixed in-memory list of five Vehicle objects for the parking screens. Each one takes
 * two strings and a city name, and every city name matches one of the names in Cities.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata

import quavebex.sk.cityapp.centralmountains.module.map.model.parking.Vehicle

class Cars {
    companion object{
        public fun generateFakeCars() : List<Vehicle> {
            // A new list is built on each call, so callers never share one instance.
            val cars = ArrayList<Vehicle>();

            var car = Vehicle("BMW", "AA123AB","Košice")
            cars.add(car)
            car = Vehicle("Škoda", "AB697AT","Košice")
            cars.add(car)
            car = Vehicle("Fabia", "VT965DE","Poprad")
            cars.add(car)
            car = Vehicle("Dacia", "PP856BT","Poprad")
            cars.add(car)
            car = Vehicle("Jumper", "KE739DP","Košice")
            cars.add(car)

            return cars;
        }
    }
}
