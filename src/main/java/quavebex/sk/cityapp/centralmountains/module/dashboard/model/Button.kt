/*
 * Pairs a button label with an optional action parsed from JSON; a missing name gives an empty
 * label, and a missing or invalid action gives null.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import org.json.JSONObject

class Button(val name: String, val action: Action?) {
    companion object {
        fun createFromJson(json: JSONObject?): Button? {
            if (json == null) {
                return null
            }
            val buttonName = json.optString("name")
            val action = Action.createFromJson(json.optJSONObject("action"))
            return Button(buttonName, action)
        }
    }
}
