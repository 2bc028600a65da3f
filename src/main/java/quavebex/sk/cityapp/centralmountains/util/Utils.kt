/*
 * Holds app helpers: one reads the installed version name from the package manager, and the other
 * sends a view intent for a store listing.
 */
package quavebex.sk.cityapp.centralmountains.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.Fragment

class Utils {

    companion object {
        fun getAppVersion(context: Context): String {
            // Returned unchanged when the package manager cannot find this app's own package.
            var version = "1.0"

            try {
                // Flags 0 asks for no optional package details, since only versionName is read.
                version = context.packageManager.getPackageInfo(
                        context.packageName, 0).versionName

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return version
        }
    }

}

// Opens the store listing of packageName; does nothing when no app can open it.
fun Fragment.openStoreListing(packageName: String) {
    try {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
        )
    } catch (e: ActivityNotFoundException) {
    }
}
