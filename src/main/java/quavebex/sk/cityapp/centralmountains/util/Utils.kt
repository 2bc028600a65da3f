package quavebex.sk.cityapp.centralmountains.util

import android.content.Context
import android.content.pm.PackageManager

class Utils {

    companion object {
        fun getAppVersion(context: Context): String {
            // Fallback returned when the package lookup throws NameNotFoundException; the failure
            // is only logged.
            var version = "1.0"

            try {
                version = context.packageManager.getPackageInfo(
                        context.packageName, 0).versionName

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return version
        }
    }

}
