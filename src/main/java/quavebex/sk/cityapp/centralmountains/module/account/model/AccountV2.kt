/*
 * Account model built from a JSON object with nested profile and customer objects. createFromJson
 * returns null for null input, for any JSONException from a missing or mistyped required key, or
 * when Customer parsing yields null. "profile" is read with optJSONObject, so its absence gives a
 * null profile instead of failing.
 */
package quavebex.sk.cityapp.centralmountains.module.account.model

import org.json.JSONException
import org.json.JSONObject

class AccountV2(
    val id: String,
    val profile: Profile?,
    val customer: Customer,
    val telephone: String?,
    val email: String?,
) {
    companion object {
        fun createFromJson(jsonObject: JSONObject?): AccountV2? {
            if (jsonObject == null) return null
            try {
                val id = jsonObject.getString("id")
                val profile = Profile.createFromJson(jsonObject.optJSONObject("profile"))
                val customer = Customer.createFromJson(jsonObject.getJSONObject("customer"))
                // telephone and email use getString, so either key being absent leads to a null
                // result.
                val tel = jsonObject.getString("telephone")
                val email = jsonObject.getString("email")
                if (customer == null) {
                    return null
                }
                return AccountV2(
                    id, profile, customer, tel, email
                )
            } catch (ex: JSONException) {
                return null
            }
        }
    }
}
