/*
 * Open base class that carries an integer display type for dashboard entries.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

open class TypeItem(val type: Int)
