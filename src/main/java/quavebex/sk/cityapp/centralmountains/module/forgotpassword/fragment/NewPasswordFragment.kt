/*
 * Lets a user finish a password reset, either by saving a new password or by continuing with a
 * temporary login, using the login and password hash passed in the fragment arguments. Text
 * watchers on the two password fields turn error flags on the input layouts on and off, and the
 * save button reads those flags before it sends anything. Requests run on Dispatchers.IO inside
 * the fragment's own MainScope, which onDestroy cancels. passwordChange and authTemp both hand off
 * to login, which stores the returned tokens in the "preferences" shared preferences. Each of them
 * switches back to the main dispatcher to update MainActivity's progress layout and show dialogs.
 */
package quavebex.sk.cityapp.centralmountains.module.forgotpassword.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.io.SHA_256
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.login.LoginViewModel
import quavebex.sk.cityapp.centralmountains.module.registraton.model.UserData
import quavebex.sk.cityapp.centralmountains.util.KeyboardUtils

import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

import java.net.URLEncoder

/**
 * Delegating CoroutineScope to MainScope means a plain launch runs on the main thread, so the
 * network calls below pass Dispatchers.IO explicitly.
 */
class NewPasswordFragment : Fragment(), CoroutineScope by MainScope() {

    /**
     * Set from the arguments in onCreate; the button handlers dereference login and passwordHash
     * with !!, so both must be present before either button is pressed.
     */
    var userData: UserData? = null

    /**
     * Cancelling the scope first stops any request still in flight, so its withContext(Main) block
     * never runs against a destroyed fragment.
     */
    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    /**
     * Shared with the hosting activity, so the passwordStrength rule (regex plus description) is
     * the same one the login screen uses.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With no arguments, userData stays null.
            userData = it.getParcelable(arg_user_data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_forgot_password_new_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val passwordEditText: EditText = view.findViewById(R.id.passwordEditText)
        val repeatPasswordEditText: EditText = view.findViewById(R.id.repeatPasswordEditText)
        val savePasswordButton: Button = view.findViewById(R.id.saveButton)
        val continueButton: Button = view.findViewById(R.id.continueButton)
        val cancelButton: Button = view.findViewById(R.id.dismissButton)
        val passwordInputLayout: TextInputLayout = view.findViewById(R.id.passwordInputLayout)
        val passwordRepeatInputLayout: TextInputLayout =
            view.findViewById(R.id.repeatPasswordInputLayout)

        savePasswordButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(activity as Activity?)
            val newPassword = passwordEditText.text.toString()


            // Submission is gated on the error flags the text watchers set and on a non-empty
            // new password.
            if (passwordInputLayout.isErrorEnabled || newPassword.isEmpty()) {
                Toast.makeText(
                    context,
                    R.string.new_password_toast_short_password_login,
                    Toast.LENGTH_SHORT
                ).show()
            } else if (passwordRepeatInputLayout.isErrorEnabled) {
                Toast.makeText(
                    context,
                    R.string.new_password_toast_match_password_error_login,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                (activity as? MainActivity)?.setProgressLayout(true,getString(R.string.progress_loading_data_global))
                // The progress layout stays visible until passwordChange or login hides it or
                // calls successLogin.
                launch(Dispatchers.IO) {
                    passwordChange(
                        userData!!.login!!,
                        userData!!.passwordHash!!,
                        newPassword
                    )
                }
            }
        }

        // Skips choosing a password: the stored hash is exchanged for a temporary password, which
        // is then used to log in.
        continueButton.setOnClickListener {
            (activity as? MainActivity)?.setProgressLayout(true,getString(R.string.progress_log_in_login))
            KeyboardUtils.hideKeyboard(activity as Activity?)
            launch(Dispatchers.IO) {
                authTemp(userData!!.login!!, userData!!.passwordHash!!)
            }
        }


        cancelButton.setOnClickListener {
            // With flag 0, the back stack is popped down to the entry named "loginFragment" and
            // that entry is kept; if no such entry exists, nothing is popped.
            activity?.supportFragmentManager?.popBackStack("loginFragment", 0)
        }


        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The strength check runs only when LiveData delivers a passwordStrength value to
                // this observer. If no value has ever been set, neither check below runs from this
                // field.
                loginViewModel.passwordStrength.observe(viewLifecycleOwner) {
                    it?.let {
                        // The regex must match the whole text, not just a part of it. For example,
                        // with a regex of .{8,} the text "abc" fails, so the error and the rule's
                        // description are shown.
                        if (s != null && it.regex.toRegex().matches(s)) {
                            passwordInputLayout.isErrorEnabled = false
                        } else {
                            passwordInputLayout.isErrorEnabled = true
                            passwordInputLayout.error = it.description
                        }
                    }
                    // This clears the repeat-field error on a match and sets it on a mismatch.
                    if (s.toString() == repeatPasswordEditText.text.toString()) {
                        passwordRepeatInputLayout.isErrorEnabled = false
                    } else {
                        passwordRepeatInputLayout.isErrorEnabled = true
                        passwordRepeatInputLayout.error =
                            getString(R.string.password_toast_password_not_match_registration)
                    }
                }
            }
        })

        repeatPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both watchers write the same repeat-field flag, so the field edited last decides
                // whether the mismatch error shows.
                if (s.toString() == passwordEditText.text.toString()) {
                    passwordRepeatInputLayout.isErrorEnabled = false
                } else {
                    passwordRepeatInputLayout.isErrorEnabled = true
                    passwordRepeatInputLayout.error =
                        getString(R.string.password_toast_password_not_match_registration)
                }
            }
        })
    }

    companion object {
        private const val arg_user_data = "userData"
        /**
         * Passing userData through the arguments bundle keeps it across fragment recreation, where
         * a constructor parameter would be lost.
         */
        @JvmStatic
        fun newInstance(userData: UserData) =
            NewPasswordFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(arg_user_data, userData)
                }
            }
    }

    /**
     * The phone and token parameters receive the stored login and password hash from the save
     * handler.
     */
    internal suspend fun passwordChange(phone: String, token: String, newPassword: String) {

        val sharedPref = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)

        // A serverUrl saved in preferences replaces the default base URL.
        val baseUrl = sharedPref?.getString("serverUrl","https://api.server.example")
        val url = "$baseUrl/api/account/password/change"


        val jsonBody = JSONObject().apply {
            put("phone", phone)
            put("token", token)
            put("password", newPassword)
        }.toString()

        val result = RequestHandler.handleRequestV3(requireContext(),url,RequestHandler.TOKEN_NOT_USE,"POST",jsonBody)

        // Only the status code is kept; the response body is not read here.
        val changePasswordResult = TaskResponse(result.responseCode)

        // Any 2xx code, for example 204, logs in at once with the new password. login then handles
        // the success UI itself, so the main-thread block below acts only on codes above 299.
        if(changePasswordResult.code in 200..299) login(phone,newPassword)

        withContext(Dispatchers.Main) {

            if(changePasswordResult.code > 299){

                (activity as? MainActivity)?.setProgressLayout(false,null)

                // A 409 also replaces the screen with ForgotPasswordFragment, using the activity's
                // dial codes; the error dialog below is still shown afterwards.
                if (changePasswordResult.code == 409){
                    val dialCodes = (activity as? MainActivity)?.dialCodes
                    dialCodes?.let {
                        (activity as? MainActivity)?.replaceFragment(
                            ForgotPasswordFragment.newInstance(it),
                            "registrationFragment",
                            null,
                            null,
                            null,
                            null
                        )
                    }
                }

                (activity as? MainActivity)?.supportFragmentManager?.let {
                    // requireContext throws if the fragment has already been detached when this
                    // block runs.
                    val title =
                        requireContext().getString(R.string.new_password_dialog_title_password_change_error_login)
                    val message =
                        requireContext().getString(R.string.new_password_dialog_message_password_change_error_login)
                    val messageDialogFragment =
                        SimpleMessageDialogFragment.newInstance(title, message)
                    messageDialogFragment.show(
                        it,
                        "SimpleMessageFragment"
                    )
                }
            }

        }

    }

    /**
     * Performs a password-grant token request and, on an exact 200, saves the tokens before
     * telling MainActivity the login succeeded.
     */
    private suspend fun login(username : String, password : String) {

        val sharedPreferences = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)

        val baseUrl = sharedPreferences?.getString("serverUrl","https://api.server.example")
        val url = "$baseUrl/auth/token"

        // Form-encoded body, values must be URL-encoded (e.g. '+' in phone numbers)
        val params = "grant_type=password&username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"

        // If the fragment has no context, the function returns without a request and without any
        // UI update.
        val result = RequestHandler.handleRequestV3(context ?: return,url,RequestHandler.TOKEN_NOT_USE,"POST",params)

        if (result.responseCode == 200) {
            result.body?.let {

                try{
                    val json = JSONObject(it)
                    val newAccessToken = json.getString("access_token")
                    val newRefreshToken = json.getString("refresh_token")
                    // expires_in is in seconds. For example, 3600 becomes 3,600,000 ms, and added
                    // to the current time it gives the absolute expiry saved as tokenExpiration.
                    val expiresInSeconds : Long = json.getLong("expires_in")
                    val expiresInMilliseconds = expiresInSeconds * 1000
                    val newExpirationTime = System.currentTimeMillis() + expiresInMilliseconds

                    // Ulož do shared preferences
                    sharedPreferences?.edit()
                        ?.putString("accessToken", newAccessToken)
                        ?.putString("refreshToken", newRefreshToken)
                        ?.putLong("tokenExpiration", newExpirationTime)
                        ?.putString("sipPassword",SHA_256.getHashString(password))
                        ?.apply()



                }catch (e : JSONException){

                }

            }
        }

        // The outcome shown depends only on the status code, not on whether the token fields were
        // saved.
        withContext(Dispatchers.Main) {

            if(result.responseCode == 200){
                (activity as? MainActivity)?.successLogin()
            }else{
                (activity as? MainActivity)?.setProgressLayout(false,null)
                val title = getString(R.string.dialog_title_login_failed_login)
                val message = getString(R.string.dialog_message_login_failed_login)
                val messageDialogFragment = SimpleMessageDialogFragment.newInstance(title,message)
                // This dialog goes through childFragmentManager, while the other error dialogs in
                // this fragment use the activity's fragment manager.
                messageDialogFragment.show(childFragmentManager,"messageDialogFragment")
            }
        }



    }

    /**
     * Posts the login and hash to /auth/temporary and, if the reply holds a data object, logs in
     * with the password found there.
     */
    internal suspend fun authTemp(phone: String, token: String) {

        val sharedPref = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)

        val baseUrl = sharedPref?.getString("serverUrl","https://api.server.example")
        val url = "$baseUrl/auth/temporary"


        val jsonBody = JSONObject().apply {
            put("phone", phone)
            put("token", token)
        }

        val result = RequestHandler.handleRequestV3(requireContext(),url,RequestHandler.TOKEN_NOT_USE,"POST",jsonBody.toString())
        val authTempResult = TaskResponse(result.responseCode)

        // login is called whenever the body parses and contains "data", whatever the status code.
        // optString yields an empty string if "password" is missing, and a missing "data" object
        // throws and skips login.
        result.body?.let {

           try{
               val json = JSONObject(it)
               val password = json.getJSONObject("data").optString("password")
               login(phone,password)
           }catch (e: JSONException){

           }
        }


        withContext(Dispatchers.Main) {

            // For codes above 299 this dialog is shown in addition to any failure dialog that
            // login has already shown.
            if(authTempResult.code > 299){

                (activity as? MainActivity)?.setProgressLayout(false,null)

                // On 409 the forgot-password screen is opened under the tag
                // "forgotPasswordFragment", whereas passwordChange uses "registrationFragment" for
                // the same screen.
                if (authTempResult.code == 409){
                    val dialCodes = (activity as? MainActivity)?.dialCodes
                    dialCodes?.let {
                        (activity as? MainActivity)?.replaceFragment(
                            ForgotPasswordFragment.newInstance(it),
                            "forgotPasswordFragment",
                            null,
                            null,
                            null,
                            null
                        )
                    }
                }

                (activity as? MainActivity)?.supportFragmentManager?.let {
                    val title =
                        requireContext().getString(R.string.new_password_dialog_title_auth_error_login)
                    val message =
                        requireContext().getString(R.string.new_password_dialog_message_auth_error_login)
                    val messageDialogFragment =
                        SimpleMessageDialogFragment.newInstance(title, message)
                    messageDialogFragment.show(
                        it,
                        "SimpleMessageFragment"
                    )
                }
            }

        }

    }

}
