/*
 * Turns a JSON object into a version and a single text of changes, with the entries from its
 * "changes" array joined by newlines.
 */
package quavebex.sk.cityapp.centralmountains.module.changelog.model

import org.json.JSONException
import org.json.JSONObject

class Changelog(val version: String, val changelog: String) {

    companion object {
        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject): Changelog {
            val changes = StringBuilder()
            val version = json.getString("version")
            val changelog = json.getJSONArray("changes")
            for (i in 0 until changelog.length()) {
                // The separator goes before every entry except the first, so ["a","b"] becomes
                // "a\nb" and an empty array gives an empty string.
                if (i != 0) {
                    changes.append("\n")
                }
                changes.append(changelog.getString(i))
            }
            return Changelog(version, changes.toString())
        }
    }
}
