/*
 * Robolectric tests of sign-up and password reset, driven from the login screen and checked
 * against a fake backend's SMS codes, registrations, accounts and reset tokens. The helpers
 * compose in order: fromLogin opens the login screen and taps a button, requestCode and enterCode
 * pass phone verification, and toUserData or toNewPassword reach the next screen. Codes are read
 * from the backend, and refusals are read from the SimpleMessageFragment dialog and then
 * dismissed. Several tests change backend fields mid-flow, such as poll counts, stored codes or
 * reset tokens, to reach error and retry paths.
 */
package quavebex.sk.cityapp.centralmountains

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.DashboardFragment
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.fragment.ForgotPasswordFragment
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.fragment.NewPasswordFragment
import quavebex.sk.cityapp.centralmountains.module.registraton.fragment.PhoneVerificationFragment
import quavebex.sk.cityapp.centralmountains.module.registraton.fragment.SummaryFragment
import quavebex.sk.cityapp.centralmountains.module.registraton.fragment.UserDataFragment
import java.time.Duration

/** Registration (phone, code, data, consents, account, login) and the forgotten password, from the login screen. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    /**
     * This is read through AppHost on every use, so it is always the backend of the app the
     * current test launched.
     */
    private val backend get() = AppHost.backend

    /**
     * JUnit creates a new instance for each test method, so this runs before every test's launch.
     */
    init {
        AppHost.allowPatch() // the phone's code is checked with PATCH
    }

    @After
    fun forgetThisTest() {
        AppHost.close()
        AppHost.forgetEarlierTests()
    }

    private fun view(activity: MainActivity) = AppHost.top(activity)!!.requireView()
    /**
     * The caller picks the view type at the call site. The result is not checked, so a wrong type
     * fails only where it is used.
     */
    private fun <T : View> view(activity: MainActivity, id: Int): T = view(activity).findViewById(id)
    private fun type(activity: MainActivity, id: Int, text: String) = view<EditText>(activity, id).setText(text)
    private fun press(activity: MainActivity, id: Int) {
        // The click is followed by a single idle before the caller asserts. Asynchronous outcomes
        // still need idleUntil in the tests.
        view<Button>(activity, id).performClick()
        AppHost.idle()
    }
    /**
     * Being logged in is judged by the accessToken key in the preferences file, not by which
     * screen is shown.
     */
    private fun loggedIn(activity: MainActivity) = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).contains("accessToken")

    /** The texts of the message dialog the screens show on a refusal, once it shows. */
    private fun message(activity: MainActivity): List<String> {
        var dialog: DialogFragment? = null
        assertTrue(AppHost.idleUntil {
            // The dialog is captured inside the wait's lambda, so the same instance is read and
            // then dismissed. Dismissing it and idling stops it from matching the next call's
            // lookup.
            dialog = activity.supportFragmentManager.findFragmentByTag("SimpleMessageFragment") as DialogFragment?
            dialog?.dialog?.isShowing == true
        })
        return AppHost.texts(dialog!!.dialog!!.window!!.decorView).also { dialog!!.dismiss(); AppHost.idle() }
    }

    /** Opens the login screen from the toolbar menu and taps [button] once the settings enabled it. */
    private fun fromLogin(button: Int): MainActivity {
        val activity = AppHost.launch().get()
        AppHost.tapMenuItem(AppHost.openToolbarMenu(activity), "Log in")
        assertTrue(AppHost.idleUntil { view<View>(activity, R.id.signUpButton).isShown }) // the settings (dial codes...) came
        view<View>(activity, button).performClick()
        AppHost.idle()
        return activity
    }

    /** Types [number] after the first dial code (+421) and asks for the code; true when the code field shows. */
    private fun requestCode(activity: MainActivity, number: String): Boolean {
        type(activity, R.id.numberEditText, number)
        press(activity, R.id.actionButton)
        // The wait ends on either outcome: the code field appearing or a refusal dialog. The
        // second isShown check then returns false for a refusal and leaves the dialog for
        // message() to read.
        return AppHost.idleUntil { view<View>(activity, R.id.codeLayout).isShown || activity.supportFragmentManager.findFragmentByTag("SimpleMessageFragment") != null }
            && view<View>(activity, R.id.codeLayout).isShown
    }

    private fun enterCode(activity: MainActivity, code: String) {
        type(activity, R.id.codeEditText, code)
        press(activity, R.id.actionButton)
    }

    /** Registration up to the user data screen with the phone +421900555666 verified. */
    private fun toUserData(): MainActivity {
        val activity = fromLogin(R.id.signUpButton)
        assertTrue(AppHost.top(activity) is PhoneVerificationFragment)
        assertTrue(requestCode(activity, "900555666"))
        enterCode(activity, backend.smsCodes["+421900555666"]!!) // as the user reads the SMS
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is UserDataFragment })
        return activity
    }

    private fun fillUserData(activity: MainActivity, password: String) {
        type(activity, R.id.firstNameEditText, "Eva")
        type(activity, R.id.surnameEditText, "Malá")
        type(activity, R.id.passwordEditText, password)
        type(activity, R.id.repeatPasswordEditText, password)
        press(activity, R.id.actionButton)
    }

    @Test
    fun registrationVerifiesThePhoneCreatesTheAccountAndLogsIn() {
        val activity = toUserData()
        fillUserData(activity, "noveheslo7")
        assertTrue(AppHost.top(activity) is SummaryFragment)
        assertTrue(AppHost.texts(view(activity)).containsAll(listOf("Eva Malá", "Terms of use PDF", "Newsletter PDF")))
        // The checkbox tagged "1" is the required consent. Without it the press is refused with a
        // toast, as the consents test shows.
        AppHost.all(view(activity)).filterIsInstance<CheckBox>().first { it.tag == "1" }.performClick()
        backend.registrationPolls = 1 // the backend needs one poll more before the account stands
        press(activity, R.id.actionButton)
        // the app polls again 2 s later
        assertTrue(AppHost.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); ShadowDialog.getLatestDialog()?.isShowing == true })
        // After the extra poll, the single registration's poll counter reads -1.
        assertEquals(-1, backend.registrations.values.single().polls)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(AppHost.texts(dialog.window!!.decorView).containsAll(listOf("Registration complete", "Your account has been created.")))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is DashboardFragment && loggedIn(activity) })
        // The account is found by its phone login. The stored surname and password show that the
        // typed data reached the backend.
        val account = backend.accounts.values.single { it.login == "+421900555666" }
        assertEquals("Malá", account.data.getJSONObject("customer").getString("surname"))
        assertEquals("noveheslo7", account.password)
    }

    @Test
    fun aRegisteredPhoneAndAWrongCodeAreRefusedWithTheServersMessage() {
        val activity = fromLogin(R.id.signUpButton)
        // The seed account already owns this phone, so no code field appears and the refusal
        // dialog carries the server's reason.
        assertFalse(requestCode(activity, "900111222"))
        assertTrue(message(activity).containsAll(listOf("Verification failed", "The code could not be verified.The phone number is already registered")))

        assertTrue(requestCode(activity, "900555666"))
        // This picks a code sure to differ from the one sent: 1001 when the sent code is 1000,
        // otherwise 1000.
        enterCode(activity, if (backend.smsCodes["+421900555666"] == "1000") "1001" else "1000")
        assertTrue(message(activity).contains("The code could not be verified.The code is not valid"))
        assertTrue(AppHost.top(activity) is PhoneVerificationFragment)
    }

    @Test
    fun aPasswordAgainstTheRuleAndAMissingRequiredConsentAreToldAsToasts() {
        val activity = toUserData()
        // "kratke" has six characters and is refused at once with a toast. Valid data then passes,
        // but pressing on without the required consent gives the consent toast, and no
        // registration is ever created.
        fillUserData(activity, "kratke")
        assertEquals("The password is too short.", ShadowToast.getTextOfLatestToast())
        fillUserData(activity, "noveheslo7")
        press(activity, R.id.actionButton)
        assertEquals("Accept the terms to continue.", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.registrations.isEmpty())
    }

    @Test
    fun aRefusedAccountShowsTheServersMessageAndPollingGivesUpAfterFiveRetriesUntilTappedAgain() {
        val activity = toUserData()
        fillUserData(activity, "noveheslo7")
        AppHost.all(view(activity)).filterIsInstance<CheckBox>().first { it.tag == "1" }.performClick()
        // With the phone's code removed, the backend treats the phone as unverified. The server's
        // reason is appended to the dialog subtitle with no separator.
        val code = backend.smsCodes.remove("+421900555666") // the code expired
        press(activity, R.id.actionButton)
        assertTrue(message(activity).containsAll(listOf(activity.getString(R.string.user_data_dialog_title_registration),
            activity.getString(R.string.user_data_dialog_subtitle_registration) + "The phone number is not verified")))

        backend.smsCodes["+421900555666"] = code!!
        backend.registrationPolls = 6 // more than the first poll and the five retries
        press(activity, R.id.actionButton)
        val progress = activity.findViewById<View>(R.id.progressLayout)
        // This waits until the poll counter reaches 0 and the progress layout is gone, which means
        // the retries ended without the completion dialog.
        assertTrue(AppHost.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            backend.registrations.values.singleOrNull()?.polls == 0 && progress.visibility == View.GONE })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        press(activity, R.id.actionButton) // polls again, not registering anew
        assertTrue(AppHost.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // There is still exactly one registration, so the second press reused it.
        assertEquals(1, backend.registrations.size)
    }

    /** The forgotten password of the seed account +421900111222 up to the new password screen. */
    private fun toNewPassword(): MainActivity {
        // This follows the same login-screen path but goes through the forgot-password link, and
        // the seed account's phone receives the code.
        val activity = fromLogin(R.id.forgotPasswordTextView)
        assertTrue(AppHost.top(activity) is ForgotPasswordFragment)
        assertTrue(requestCode(activity, "900111222"))
        enterCode(activity, backend.smsCodes["+421900111222"]!!)
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is NewPasswordFragment })
        return activity
    }

    @Test
    fun aForgottenPasswordIsReplacedWithTheTextedCodeAndTheUserLoggedIn() {
        val activity = toNewPassword()
        press(activity, R.id.saveButton) // nothing typed yet: refused on the spot
        assertEquals(activity.getString(R.string.new_password_toast_short_password_login), ShadowToast.getTextOfLatestToast())
        assertTrue(AppHost.top(activity) is NewPasswordFragment)
        // The seed password is unchanged until the new one is saved.
        assertEquals("heslo1234", backend.accounts["1"]!!.password)
        type(activity, R.id.passwordEditText, "noveheslo7")
        type(activity, R.id.repeatPasswordEditText, "noveheslo7")
        press(activity, R.id.saveButton)
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is DashboardFragment && loggedIn(activity) })
        assertEquals("noveheslo7", backend.accounts["1"]!!.password)
    }

    @Test
    fun theTemporaryPasswordLogsTheUserIn() {
        val activity = toNewPassword()
        // The continue button takes the temporary-password path, and afterwards the stored
        // password no longer equals the seed value.
        press(activity, R.id.continueButton)
        assertTrue(AppHost.idleUntil { AppHost.top(activity) is DashboardFragment && loggedIn(activity) })
        assertTrue(backend.accounts["1"]!!.password != "heslo1234")
    }

    @Test
    fun anUnknownPhoneAWrongCodeAndAVoidResetTokenAreRefused() {
        val activity = fromLogin(R.id.forgotPasswordTextView)
        // A phone with no account is refused at the code request, so requestCode returns false.
        assertFalse(requestCode(activity, "900999999"))
        assertTrue(message(activity).contains("The phone number is not valid. No account has this phone number"))
        assertTrue(requestCode(activity, "900111222"))
        enterCode(activity, if (backend.smsCodes["+421900111222"] == "1000") "1001" else "1000")
        assertTrue(message(activity).containsAll(listOf("Forgot password", "The code is not valid")))

        val again = toNewPassword()
        backend.resetTokens.clear() // the reset token has expired
        type(again, R.id.passwordEditText, "noveheslo7")
        type(again, R.id.repeatPasswordEditText, "noveheslo7")
        press(again, R.id.saveButton)
        assertTrue(message(again).containsAll(listOf("Password error", "The password could not be changed.")))
        assertTrue(AppHost.top(again) is ForgotPasswordFragment) // the flow starts again
        // The refused save leaves the seed password in place.
        assertEquals("heslo1234", backend.accounts["1"]!!.password)
    }
}
