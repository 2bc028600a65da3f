/*
 * Describes a rental read from a JSON object that has a data part holding id, from and to, and a
 * meta part holding status.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.model

import org.json.JSONException
import org.json.JSONObject

class ServiceRental(
    val id: String,
    val from: String,
    val to: String,
    val status: String
) {

    companion object {
        fun createFromJson(json: JSONObject?): ServiceRental? {
            try {
                if (json != null) {
                    val data = json.getJSONObject("data")
                    val id = data.getString("id")
                    val from = data.optString("from")
                    val to = data.optString("to")

                    // A missing data, meta, id or status throws JSONException, which is swallowed
                    // so that the method returns null; from and to may be absent without failing.
                    val meta = json.getJSONObject("meta")
                    val status = meta.getString("status")
                    return ServiceRental(id, from, to, status)
                }
            } catch (e: JSONException){
                //do nothing
            }
            return null
        }
    }

}
