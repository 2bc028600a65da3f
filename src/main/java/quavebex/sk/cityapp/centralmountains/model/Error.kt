/*
 * Carries a numeric error code.
 */
package quavebex.sk.cityapp.centralmountains.model

class Error constructor(val code: Int)
