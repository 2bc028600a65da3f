/*
 * Turns raw responses from ServiceRemote into typed responses for callers. getServices parses the
 * "data" array of a 200 response into dashboard Items. A non-200 status, a missing body or
 * malformed JSON yields only an Error with the HTTP code. getActiveServices passes on only the
 * status code.
 */
package quavebex.sk.cityapp.centralmountains.module.services.repository

import android.content.Context

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Item
import quavebex.sk.cityapp.centralmountains.module.services.network.ServiceRemote
import quavebex.sk.cityapp.centralmountains.module.services.response.ActiveServicesResponse
import quavebex.sk.cityapp.centralmountains.module.services.response.ServicesResponse

import java.net.HttpURLConnection

import org.json.JSONException
import org.json.JSONObject

class ServiceRepository {

    private val serviceApi = ServiceRemote()

    suspend fun getActiveServices(context: Context) : ActiveServicesResponse {
        val response = serviceApi.getActiveServices(context)
        return ActiveServicesResponse(
            Error(code = response.responseCode)
        )
    }

    suspend fun getServices(context: Context) : ServicesResponse {
        val response = serviceApi.getServices(context)
        // Parsing is tried only when the status is 200 and a body is present; every other case
        // goes straight to the error response.
        if(response.responseCode == HttpURLConnection.HTTP_OK  && response.body != null){
            try{
                val items = mutableListOf<Item>()
                val data = JSONObject(response.body).getJSONArray("data")
                for(i in 0 until data.length()){
                    val item = data.getJSONObject(i)
                    // An element for which createFromJson returns null is skipped, so a data array
                    // of 3 with one such element gives a list of 2.
                    val createdItem = Item.CREATOR.createFromJson(item)
                    if(createdItem != null) items += createdItem
                }
                // The list is returned only after the whole array is parsed, so a JSONException
                // partway through discards the items built so far.
                return ServicesResponse(items, null)
            }catch (e: JSONException){
                // malformed body falls through to the error response
            }
        }
        // After a parse failure this Error still carries code 200, because the status itself was
        // successful.
        return ServicesResponse(null, Error(code = response.responseCode))
    }
}
