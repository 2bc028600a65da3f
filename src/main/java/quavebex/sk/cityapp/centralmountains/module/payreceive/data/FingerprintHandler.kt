/*
 * Runs one fingerprint authentication for PayFragment and reacts to its outcome. Errors, help
 * hints and unrecognised fingers each show a long toast, while success switches the fragment to
 * its progress state and calls its callback's onSignClick. Nothing happens until startAuth is
 * called.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.data

import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.widget.Toast

import quavebex.sk.cityapp.centralmountains.module.payreceive.fragment.PayFragment

class FingerprintHandler(
    val fragment: PayFragment) : FingerprintManager.AuthenticationCallback() {

    private var cancellationSignal: CancellationSignal? = null

    fun startAuth(manager: FingerprintManager,
                  cryptoObject: FingerprintManager.CryptoObject?) {
        // Each call cancels and replaces the stored signal, so only the latest session stays
        // active.
        cancellationSignal?.cancel()
        cancellationSignal = CancellationSignal()

        // The flags are 0 and no handler is given, so the callbacks arrive on the main looper.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null)
    }

    override fun onAuthenticationError(errMsgId: Int,
                                       errString: CharSequence) {
        Toast.makeText(fragment.context,
            "Authentication error\n$errString",
            Toast.LENGTH_LONG).show()
    }

    override fun onAuthenticationHelp(helpMsgId: Int,
                                      helpString: CharSequence) {
        Toast.makeText(fragment.context,
            "Authentication help\n$helpString",
            Toast.LENGTH_LONG).show()
    }

    /**
     * Called for a finger that was read but not recognised; the session keeps listening, unlike
     * after onAuthenticationError.
     */
    override fun onAuthenticationFailed() {
        Toast.makeText(fragment.context,
            "Authentication failed.",
            Toast.LENGTH_LONG).show()
    }

    /**
     * Progress is shown before onSignClick, so the fragment is already in its loading state when
     * signing starts.
     */
    override fun onAuthenticationSucceeded(
        result: FingerprintManager.AuthenticationResult) {
        fragment.setProgress(true)
        fragment.callback.onSignClick()
    }
}
