/*
 * Pairs a response code with a body that may be null.
 */
package quavebex.sk.cityapp.centralmountains.model

class RequestResponse constructor(val responseCode: Int, val body: String?)
