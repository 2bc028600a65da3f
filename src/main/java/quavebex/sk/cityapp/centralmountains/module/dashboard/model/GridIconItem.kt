/*
 * Parses a grid tile with a title, background, icon, icon colour and optional action from JSON.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import org.json.JSONObject

class GridIconItem(val title: String, val background: String, val icon: String, val iconColor: String, val action: Action?) {

    companion object {

        fun createFromJson(json: JSONObject?): GridIconItem? {

            if (json == null) {
                return null
            }

            with (json) {
                // title is required: getString throws JSONException to the caller when it is
                // missing, while the other keys fall back to empty strings.
                val title = getString("title")
                val background = optString("background")
                val icon = optString("icon")
                val iconColor = optString("icon_color")
                val action = Action.createFromJson(optJSONObject("action"))

                return GridIconItem(title, background, icon, iconColor, action)
            }
        }
    }
}
