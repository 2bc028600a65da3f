/*
 * Plain holder for a vehicle's name, ecv value and city.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.parking

class Vehicle(val name: String, val ecv: String, val city: String)
