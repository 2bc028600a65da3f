/*
 * Holds a visibility window parsed from JSON, with a required start and an end that may be null.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.model

import quavebex.sk.cityapp.centralmountains.util.JSONParser
import org.json.JSONException
import org.json.JSONObject

class Visibility {
    val start: String
    val end: String?

    constructor(start: String, end: String?) {
        this.start = start
        this.end = end
    }

    companion object {
        fun createFromJson(data: JSONObject?): Visibility? {
            return try {
                data?.let {
                    // A missing start throws and the catch returns null, while end goes through
                    // JSONParser.getNullableString into the nullable field.
                    Visibility(data.getString("start"), JSONParser.getNullableString(data, "end"))
                }
            } catch (e: JSONException) {
                null
            }
        }
    }
}
