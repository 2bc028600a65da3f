/*
 * Builds a Customer from JSON. "id" is required, and name and surname go through
 * JSONParser.getNullableString. Null input returns null, and a JSONException is caught and turned
 * into null.
 */
package quavebex.sk.cityapp.centralmountains.module.account.model

import quavebex.sk.cityapp.centralmountains.util.JSONParser

import org.json.JSONException
import org.json.JSONObject

class Customer(
    val id: String,
    val name: String?,
    val surname: String?,
) {

    companion object {
        fun createFromJson(jsonData: JSONObject?): Customer? {
            return try {
                // This return leaves the whole function directly, skipping the try expression's
                // value.
                if (jsonData == null) {
                    return null
                }

                Customer(
                    jsonData.getString("id"),
                    JSONParser.getNullableString(jsonData, "name"),
                    JSONParser.getNullableString(jsonData, "surname")
                )
            } catch (ex: JSONException) {
                null
            }
        }
    }
}
