package quavebex.sk.cityapp.centralmountains.module.changelog.model

import org.json.JSONException
import org.json.JSONObject

/**
 * Latest released version: its name and the URL it is downloaded from.
 */
class Version(val name: String, val url: String) {

    companion object {
        @Throws(JSONException::class)
        fun createFromJson(json: JSONObject): Version {
            return Version(json.getString("name"), json.getString("url"))
        }
    }
}
