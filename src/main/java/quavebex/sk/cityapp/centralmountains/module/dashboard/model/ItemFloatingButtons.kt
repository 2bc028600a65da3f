/*
 * Builds a floating-buttons dashboard item from JSON, with no title and a list of FloatingButton
 * entries; it defines no Parcel code.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import quavebex.sk.cityapp.centralmountains.util.JSONParser

import org.json.JSONException
import org.json.JSONObject

class ItemFloatingButtons (type: String, backgroundColor: String, val buttons: List<FloatingButton>) : Item(type,null, backgroundColor) {

    companion object {
        fun createFromJson(json: JSONObject?): ItemFloatingButtons? {
            return json?.let {
                // Any JSONException thrown while building makes the factory return null instead of
                // passing the exception on. type, the background color and the items array are all
                // optional here and default to empty values.
                try {
                    val type = it.optString("type")
                    val backgroundColor = JSONParser.getNullableString(it, "background_color") ?: ""
                    val buttons = arrayListOf<FloatingButton>()
                    val buttonsJson = it.optJSONArray("items")

                    buttonsJson?.let { jsonArray ->
                        for (i in 0 until jsonArray.length()) {
                            val button = FloatingButton.createFromJson(jsonArray.optJSONObject(i))
                            button?.let { buttons.add(it) }
                        }
                    }

                    ItemFloatingButtons(type, backgroundColor, buttons)
                } catch (e: JSONException) {
                    null
                }
            }
        }
    }
}
