/*
 * Plain holder for an operator's numeric id, name and city id.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.parking

class Operator(val id: Int, val name: String, val cityId: Int)
