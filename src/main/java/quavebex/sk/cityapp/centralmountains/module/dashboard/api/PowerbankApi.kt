/*
 * Declares the two suspending powerbank calls: one sends an order built from an Action, and the
 * other starts a rental from a ServiceOrder.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.api

import android.content.Context
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.ServiceOrder

interface PowerbankApi {

    suspend fun serviceOrder(context: Context, action: Action): RequestResponse?

    suspend fun serviceRental(context: Context, serviceOrder: ServiceOrder): RequestResponse?
}
