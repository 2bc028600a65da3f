/*
 * Holds UI state for the login and registration screens as LiveData. The two enable flags start as
 * false, while dial codes, documents and password strength start as null until they are set. Each
 * setter writes with setValue, so it must be called on the main thread. Observers receive the new
 * value while they are active.
 */
package quavebex.sk.cityapp.centralmountains.module.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import quavebex.sk.cityapp.centralmountains.model.PasswordStrength
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.model.DialCode
import quavebex.sk.cityapp.centralmountains.module.registraton.model.Document

internal class LoginViewModel : ViewModel() {

    private val _loginEnable = MutableLiveData(false)
    val loginEnable = _loginEnable as LiveData<Boolean>

    private val _registrationEnable = MutableLiveData(false)
    val registrationEnable = _registrationEnable as LiveData<Boolean>

    /**
     * Starts as null, so observers must treat the first emission as meaning that no list has been
     * set yet.
     */
    private val _dialCodes = MutableLiveData<MutableList<DialCode>>(null)
    val dialCodes = _dialCodes as LiveData<MutableList<DialCode>>

    private val _documents = MutableLiveData<MutableList<Document>>(null)
    val documents = _documents as LiveData<MutableList<Document>>

    private val _passwordStrength = MutableLiveData<PasswordStrength>(null)
    val passwordStrength = _passwordStrength as LiveData<PasswordStrength>

    fun loginEnable(enable: Boolean) {
        _loginEnable.value = enable
    }

    fun registerEnable(enable: Boolean) {
        _registrationEnable.value = enable
    }

    fun setDialCodes(dialCodes: MutableList<DialCode>) {
        _dialCodes.value = dialCodes
    }

    fun setDocuments(documents: MutableList<Document>) {
        _documents.value = documents
    }

    /**
     * Accepts null, which lets the screen clear a strength it has already shown.
     */
    fun setPasswordStrength(passwordStrength: PasswordStrength?) {
        _passwordStrength.value = passwordStrength
    }


}
