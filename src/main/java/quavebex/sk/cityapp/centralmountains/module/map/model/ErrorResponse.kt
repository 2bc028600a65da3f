/*
 * Wraps a TaskResponse result code together with the error entries parsed from the errors field.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model

import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import com.google.gson.annotations.SerializedName

class ErrorResponse(
    code: Int,
    @SerializedName("errors")
    val errors: List<Error>? = null
) : TaskResponse(code)
