/*
 * Builds a floating button from a JSON object, holding its label, its text and background colours
 * and an optional action.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import org.json.JSONException
import org.json.JSONObject

class FloatingButton(val name: String, val textColor: String, val backgroundColor: String, val action: Action?) {

    companion object {
        fun createFromJson(json: JSONObject?): FloatingButton? {

            if (json == null) {
                return null
            }

            // Missing name, color or background keys become empty strings through optString; any
            // JSONException raised while building yields null rather than propagating.
            try {
                val name = json.optString("name")
                val textColor = json.optString("color")
                val backgroundColor = json.optString("background")
                val action = Action.CREATOR.createFromJson(json.optJSONObject("action"))

                return FloatingButton(name, textColor, backgroundColor, action)

            } catch (ex: JSONException) {
                return null
            }
        }
    }
}
