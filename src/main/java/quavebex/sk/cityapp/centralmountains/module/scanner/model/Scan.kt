/*
 * Holds the action a scan resolves to, built from the scan service's JSON reply. createFromJson
 * flattens the query object into a string, which paramValue appends to value for the Dashboard
 * screen.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.model

import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ActionOptions
import org.json.JSONException
import org.json.JSONObject

class Scan(
    val action: String,
    val value: String?,
    val query: String?,
    val options: ActionOptions?
){

    val paramValue: String? get() {
        // With value "pay" and query "a=1" this gives "pay?a=1"; an empty query adds nothing.
        return if (query.isNullOrEmpty()) value else value + "?" + query
    }

    companion object {
        /**
         * Null input or a missing action gives null, and options pass through ActionOptions. For
         * {"a":"1","b":"2"}, the query becomes "a=1&b=2", in the order keys() yields them and
         * without URL encoding.
         */
        fun createFromJson(json: JSONObject?): Scan? {
            return if (json != null) {
                try {
                    val action = json.getString("action")
                    val value = json.optString("value")

                    val query = StringBuilder()
                    val jsonQuery = json.optJSONObject("query")

                    if (jsonQuery != null) {
                        val keys = jsonQuery.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            query.append("$key=${jsonQuery.getString(key)}")
                            if (keys.hasNext()) query.append("&")
                        }
                    }

                    val options = ActionOptions.createFromJson(json.optJSONObject("options"))

                    Scan(action, value, query.toString(), options)
                } catch (e: JSONException) {
                    null
                }
            } else null
        }
    }
}
