/*
 * Plain holder of a bus id, its line and an optional direction.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model

data class BusDetail(
        val id: Int,
        val line: String,
        val direction: String?
)
