/*
 * Open base class pairing a status string with an optional message; ProcessingResponse passes
 * null.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.model

open class Response(val status: String, val message: String?)
