/*
 * Turns a translations TaskResponse into UI. A 200 that is a TranslationsResponse applies its map
 * through setTranslations, and 404, 501 and 500 show matching toasts. Any code other than 200 also
 * hides the progress overlay and reveals the login layout when LoginFragment is on screen.
 */
package quavebex.sk.cityapp.centralmountains

import android.widget.Toast

import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.model.TranslationsResponse
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment

internal fun MainActivity.handleTranslationsResponse(response: TaskResponse) {
    when (response.code) {
        // A 200 that is a plain TaskResponse rather than a TranslationsResponse does nothing here.
        200 -> response.takeIf { it is TranslationsResponse }
            ?.let { setTranslations((it as TranslationsResponse).translations) }
        404 -> Toast.makeText(
            baseContext,
            R.string.toast_not_found_global,
            Toast.LENGTH_LONG
        ).show()
        501 -> Toast.makeText(
            baseContext,
            R.string.toast_no_network_global,
            Toast.LENGTH_LONG
        ).show()
        500 -> Toast.makeText(
            baseContext,
            R.string.toast_update_error_global,
            Toast.LENGTH_LONG
        ).show()
    }
    if (response.code != 200) {
        val fragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
        if(fragment is LoginFragment){
            setProgressLayout(false, null)
            fragment.showLayout(true)
        }
    }
}
