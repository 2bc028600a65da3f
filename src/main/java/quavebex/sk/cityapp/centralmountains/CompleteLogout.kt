/*
 * Finishes a logout according to the server's response code. Only exactly 200 counts as success:
 * it clears stored session and chat-stream credentials, refreshes settings and returns to the
 * dashboard. Any other code, for example 401, leaves storage untouched and shows a dialog.
 */
package quavebex.sk.cityapp.centralmountains

import android.content.SharedPreferences
import androidx.core.content.edit
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun MainActivity.completeLogout(
    coroutineScope: CoroutineScope,
    requestResponse: RequestResponse,
    sharedPrefs: SharedPreferences?,
) {
    if (requestResponse.responseCode == 200) {
        // With null prefs nothing is removed, yet the refresh and navigation below still run; edit
        // applies asynchronously by default.
        sharedPrefs?.edit {
            remove("accessToken")
            remove("sipUsername")
            remove("sipPassword")
            remove("sipDomain")
            remove("tokenExpiration")
            remove("quavebexSmartWay")
            remove("idUserChatStream")
            remove("nameUserChatStream")
            remove("tokenUserChatStream")
            remove("tokenExpireTimeChatStream")
        }
        // The settings fetch runs on the IO dispatcher and is not awaited, so backToDashboard
        // proceeds immediately.
        coroutineScope.launch(Dispatchers.IO) {
            getSettings()
        }
        backToDashboard()
    } else {
        val title = getString(R.string.logout_dialog_title_login)
        val message = getString(R.string.logout_dialog_message_login)
        SimpleMessageDialogFragment.newInstance(title, message)
            .show(supportFragmentManager, "SimpleMessageFragment")
    }
}
