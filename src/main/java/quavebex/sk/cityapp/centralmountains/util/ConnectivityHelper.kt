/*
 * Counts the device as connected when the system ConnectivityManager reports an active network,
 * and returns false when the service is unavailable.
 */
package quavebex.sk.cityapp.centralmountains.util

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityHelper {
    companion object {

        fun isConnectedToNetwork(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            return cm is ConnectivityManager && cm.activeNetwork != null
        }
    }
}
