/*
 * Pairs a task result code with a separate numeric errorCode and message text.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class RegistrationVerifyResponse(code: Int, val errorCode: Int, val message: String) : TaskResponse(code)
