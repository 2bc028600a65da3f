/*
 * Readers for org.json values that turn missing, JSON-null or unreadable data into a null result
 * instead of throwing.
 */
package quavebex.sk.cityapp.centralmountains.util

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JSONParser {
    companion object {

        fun getNullableString(json: JSONObject, name: String): String? {
            try {
                // isNull is true both for an absent key and for an explicit JSON null, so either
                // case gives null.
                if (!json.isNull(name)) return json.getString(name)
            } catch (e: JSONException) {
            }
            return null
        }

        fun getStringList(jsonArray: JSONArray?): List<String>? {
            return if (jsonArray != null) {
                // If any element fails to read, the whole list is discarded and null is returned,
                // never a partial list. An empty array yields an empty list.
                try {
                    val list = mutableListOf<String>()
                    val len = jsonArray.length()
                    for (i in 0 until len) {
                        list.add(jsonArray.getString(i))
                    }
                    list
                } catch (e: JSONException) {
                    null
                }
            } else null
        }
    }
}
