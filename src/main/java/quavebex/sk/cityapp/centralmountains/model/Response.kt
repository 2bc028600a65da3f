/*
 * Open base type holding a numeric response code.
 */
package quavebex.sk.cityapp.centralmountains.model

open class Response constructor(val code: Int)
