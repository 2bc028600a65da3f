/*
 * Pairs a task result code with a registrationKey string.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class RegistrationResponse(code: Int, val registrationKey: String) : TaskResponse(code)
