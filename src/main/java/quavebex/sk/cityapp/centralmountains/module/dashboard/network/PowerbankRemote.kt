/*
 * Sends powerbank service requests through RequestHandler.handleServiceRequest, taking the URL,
 * HTTP method and headers either from an Action or from a ServiceOrder.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.network

import android.content.Context

import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.dashboard.api.PowerbankApi
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServiceOrder

class PowerbankRemote: PowerbankApi {
    override suspend fun serviceOrder(context: Context, action: Action): RequestResponse {
        val value = action.value
        val method = action.options?.method

        // Both the action value and the method in its options are needed, and if either is null no
        // request is made.
        if (value != null && method != null) {
            return RequestHandler.handleServiceRequest(context, value, method, action.options.header)
        }
        // A locally built RequestResponse with code 490 and a null body is returned when the
        // action lacks the data for a request.
        return RequestResponse(490, null)
    }

    override suspend fun serviceRental(context: Context, serviceOrder: ServiceOrder): RequestResponse {
        return RequestHandler.handleServiceRequest(context, serviceOrder.url, serviceOrder.options.method, serviceOrder.options.header)
    }
}
