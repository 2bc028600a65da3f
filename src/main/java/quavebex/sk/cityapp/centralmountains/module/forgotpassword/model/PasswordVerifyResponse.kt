/*
 * Task result pairing a status code with a status string and token.
 */
package quavebex.sk.cityapp.centralmountains.module.forgotpassword.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse

class PasswordVerifyResponse(code: Int, val status: String, val token:String) : TaskResponse(code)
