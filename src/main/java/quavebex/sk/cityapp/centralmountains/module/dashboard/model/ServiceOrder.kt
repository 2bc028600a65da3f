/*
 * Pairs a request URL with action options read from JSON. createFromJson returns null when the
 * input is null, when the options cannot be built or when a JSONException is thrown, while a
 * missing url does not cause a failure.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import org.json.JSONException
import org.json.JSONObject

class ServiceOrder(val url: String, val options: ActionOptions) {

    companion object {
        fun createFromJson(json: JSONObject?): ServiceOrder? {
            try {
                if (json != null) {
                    val url = json.optString("url")
                    val options = ActionOptions.createFromJson(json.optJSONObject("options"))
                    if (options != null) {
                        return ServiceOrder(url, options)
                    }
                }
            } catch (e: JSONException){
                //do nothing
            }
            return null
        }
    }
}
