/*
 * Pulls the transaction id out of a {"data":{"id":...}} response, throwing JSONException when
 * either key is missing.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.io

import org.json.JSONObject

class JsonHandler {
    companion object{
        fun parseTransactionResponse(json: JSONObject): String {
            return json.getJSONObject("data").getString("id")
        }
    }

}
