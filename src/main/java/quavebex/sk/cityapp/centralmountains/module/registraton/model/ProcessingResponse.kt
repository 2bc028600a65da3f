/*
 * A status-based response whose message is always null, plus an isProcessed flag.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.model

class ProcessingResponse(status: String, val isProcessed: Boolean) : Response(status, null)
