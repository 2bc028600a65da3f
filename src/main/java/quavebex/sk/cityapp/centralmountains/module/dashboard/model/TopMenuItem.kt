/*
 * Plain holder for a top menu entry whose four fields are all integers.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

class TopMenuItem (
    val id: Int,
    val title: Int,
    val image: Int,
    val icon: Int
)
