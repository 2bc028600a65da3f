/*
 * Pairs a task result code with a DialCodes object, a type taken from the forgot-password module.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.model.DialCodes

class DialCodesResponse(code: Int, val dialCodes: DialCodes) : TaskResponse(code)
