/*
 * Pairs a task result code with the list of parsed consents.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class ConsentResponse(code: Int, val consents: List<Consent>) : TaskResponse(code)
