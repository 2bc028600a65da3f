package quavebex.sk.cityapp.centralmountains.module.map.model.parking

/**
 * Operator.cityId refers to a city id like this one.
 */
class City(val id: Int, val name: String)
