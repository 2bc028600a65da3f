/*
 * Wraps the PowerbankRemote calls that create a service order and then a rental for it. Each HTTP
 * reply becomes a response holding either the parsed model or an Error. serviceRental takes a
 * ServiceOrder, such as one returned by serviceOrder. When the body of a reply with the expected
 * status fails to parse or yields null, both methods report Error(490).
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.repository

import android.content.Context

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServiceOrder
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServiceRental
import quavebex.sk.cityapp.centralmountains.module.dashboard.network.PowerbankRemote
import quavebex.sk.cityapp.centralmountains.module.dashboard.response.ServiceOrderResponse
import quavebex.sk.cityapp.centralmountains.module.dashboard.response.ServiceRentalResponse

import org.json.JSONException
import org.json.JSONObject

class PowerbankRepository {
    private val powerbankApi = PowerbankRemote()

    /**
     * Success needs status 201 with an "order" object. A 200 reply counts as a failure and gives
     * Error(490). A 201 with no body falls to the last branch and reports Error(201).
     */
    suspend fun serviceOrder(context: Context, action: Action): ServiceOrderResponse {
        val response = powerbankApi.serviceOrder(context, action)
        if (response.responseCode == 201 && response.body != null) {
            try {
                val order = ServiceOrder.createFromJson(JSONObject(response.body).optJSONObject("order"))
                if (order != null) {
                    return ServiceOrderResponse(order, null)
                }
            } catch (_: JSONException) { }
        } else if (response.responseCode == 200) {
            return ServiceOrderResponse(null, Error(490))
        } else {
            return ServiceOrderResponse(null, Error(response.responseCode))
        }
        return ServiceOrderResponse(null, Error(490))
    }

    /**
     * Unlike serviceOrder, success here is status 200 and the whole body is the rental. A 200 with
     * no body gives Error(490), and any other status gives Error with that status code.
     */
    suspend fun serviceRental(context: Context, order: ServiceOrder): ServiceRentalResponse {
        val response = powerbankApi.serviceRental(context, order)
        if (response.responseCode == 200 && response.body != null) {
            try {
                val rental = ServiceRental.createFromJson(JSONObject(response.body))
                if (rental != null) {
                    return ServiceRentalResponse(rental, null)
                }
            } catch (_: JSONException) { }
        } else if (response.responseCode == 200) {
            return ServiceRentalResponse(null, Error(490))
        } else {
            return ServiceRentalResponse(null, Error(response.responseCode))
        }
        return ServiceRentalResponse(null, Error(490))
    }
}
