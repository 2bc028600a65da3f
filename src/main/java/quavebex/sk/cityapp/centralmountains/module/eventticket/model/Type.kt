/*
 * Immutable id and name pair built from a JSON object.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import org.json.JSONException
import org.json.JSONObject

class Type {
    val id: String
    val name: String

    constructor(id: String, name: String) {
        this.id = id
        this.name = name
    }

    companion object {
        fun createFromJson(data: JSONObject?): Type? {
            return try {
                data?.let {
                    // Both keys are required: a missing one throws JSONException, which the catch
                    // below turns into a null result instead of a partial object.
                    Type(data.getString("id"), data.getString("name"))
                }
            } catch (e: JSONException) {
                null
            }
        }
    }
}
