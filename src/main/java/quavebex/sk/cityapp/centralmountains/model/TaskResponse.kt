/*
 * Open base type holding a numeric code for task results.
 */
package quavebex.sk.cityapp.centralmountains.model

open class TaskResponse constructor(val code: Int)
