/*
 * Supplies a fixed list of two City entries, Košice and Poprad, in that order, with 1 and 2 as
 * their first arguments.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.parking.fakedata

import quavebex.sk.cityapp.centralmountains.module.map.model.parking.City

class Cities {
    companion object{
        public fun generateFakeCities() : List<City> {
            val cities = ArrayList<City>();

            var city = City(1,"Košice")
            cities.add(city)
            city = City(2,"Poprad")
            cities.add(city)

            return cities;
        }
    }
}
