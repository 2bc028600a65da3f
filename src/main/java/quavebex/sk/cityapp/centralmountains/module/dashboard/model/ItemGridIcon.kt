/*
 * Builds a grid dashboard item from JSON that holds GridIconItem entries and an optional Button;
 * it defines no Parcel code.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import org.json.JSONObject

class ItemGridIcon (type: String, title: String, backgroundColor: String, val items: List<GridIconItem>, val button: Button?) : Item(type, title, backgroundColor) {

    companion object {
        fun createFromJson(json: JSONObject?): ItemGridIcon? {
            return json?.let {
                val type = json.getString("type")
                val title = json.optString("title")
                val backgroundColor = json.optString("background_color")
                val items = arrayListOf<GridIconItem>()
                // items is required, and a missing array throws JSONException. Entries whose
                // factory returns null are skipped, and the button is optional.
                val itemsJson = json.getJSONArray("items")

                for (i in 0 until itemsJson.length()) {
                    val gridItem = GridIconItem.createFromJson(itemsJson.optJSONObject(i))
                    gridItem?.let { items.add(it) }
                }

                val button = Button.createFromJson(json.optJSONObject("button"))
                return ItemGridIcon(type, title, backgroundColor, items, button)
            }
        }
    }

}
