/*
 * Task result pairing a status code with a username and token.
 */
package quavebex.sk.cityapp.centralmountains.module.forgotpassword.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class AuthTempResponse(code: Int, val username: String, val token: String) : TaskResponse(code)
