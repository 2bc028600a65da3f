/*
 * Runs the login screen: it fetches server settings when created, applies them to the view, and
 * signs the user in on request. onCreate shows the progress layout and starts settings() on the IO
 * dispatcher. settings() passes its results to the activity-scoped LoginViewModel, hides the
 * progress layout and calls configureScreen, whose observers enable sign-in and show or hide
 * registration. A sign-in tap runs login(), which saves tokens to the "preferences" file and then
 * calls MainActivity.successLogin or shows a failure dialog. The host must implement
 * OnFragmentInteractionListener, and the coroutine scope is cancelled in onDetach.
 */
package quavebex.sk.cityapp.centralmountains.module.login.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.io.SHA_256
import quavebex.sk.cityapp.centralmountains.model.PasswordStrength
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.model.DialCode
import quavebex.sk.cityapp.centralmountains.module.login.LoginViewModel
import quavebex.sk.cityapp.centralmountains.module.registraton.model.Document
import quavebex.sk.cityapp.centralmountains.util.KeyboardUtils

import com.google.android.material.textfield.TextInputEditText

import java.net.URLEncoder
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * User login fragment.
 */
class LoginFragment : Fragment(), CoroutineScope by MainScope() {
    /**
     * Set in onAttach and cleared in onDetach; the click handlers call it through ?., so a tap
     * after detach does nothing.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Scoped to the host activity, so the dial codes, documents and password strength stored here
     * stay readable by other fragments of the same activity.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated; configureScreen uses these views, so it only works once the view
     * exists.
     */
    private lateinit var signInButton: Button
    private lateinit var forgotPasswordTextView: TextView
    private lateinit var registrationTextView: TextView
    private lateinit var signUpButton: Button
    /**
     * Nullable and used through ?., so showLayout called without a view leaves it untouched.
     */
    private var constraintLayout: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }

        (activity as? MainActivity)?.setProgressLayout(true, null)
        // Check registration / login enable
        launch(Dispatchers.IO) {
            settings()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Local only to this method; the click listener reads their text when the button is
        // pressed, not when the view is created.
        val usernameEditText = view.findViewById<EditText>(R.id.usernameEditText)
        val passwordEditText = view.findViewById<TextInputEditText>(R.id.passwordEditText)

        signInButton = view.findViewById(R.id.signInButton)
        forgotPasswordTextView = view.findViewById(R.id.forgotPasswordTextView)
        registrationTextView = view.findViewById(R.id.registrationTextView)
        signUpButton = view.findViewById(R.id.signUpButton)
        constraintLayout = view.findViewById(R.id.constraintLayout)

        signInButton.setOnClickListener {
            // Skry klavesnicu
            KeyboardUtils.hideKeyboard(activity)

            val username = usernameEditText.text.toString()
            val password = passwordEditText.text.toString()
            // Only exact emptiness is rejected, so a username of spaces is still sent to the
            // server.
            if (username == "" || password == "") {
                Toast.makeText(context, R.string.login_toast_type_credentials_login,Toast.LENGTH_SHORT).show()
            } else {
                (activity as? MainActivity)?.setProgressLayout(true, getString(R.string.progress_log_in_login))
                // Runs in this fragment's MainScope, so onDetach cancels a login that is still
                // pending.
                launch(Dispatchers.IO) {
                    login(username, password)
                }
            }
        }

        //button for forgot password
        forgotPasswordTextView.setOnClickListener {
            listener?.onForgotPasswordClick()
        }

        //button for registration
        signUpButton.setOnClickListener {
            listener?.onRegistrationClick()
        }

    }

    override fun onResume() {
        super.onResume()
        // Applies the settings flags again each time the fragment returns to the foreground.
        configureScreen()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks the interface throws at once, before the fragment is
        // used.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

        (activity as? MainActivity)?.mToolbar?.visibility = View.GONE
        (activity as? MainActivity)?.recyclerView?.visibility = View.GONE
    }

    override fun onDetach() {
        super.onDetach()

        listener = null

        (activity as? MainActivity)?.mToolbar?.visibility = View.VISIBLE
        (activity as? MainActivity)?.recyclerView?.visibility = View.VISIBLE
        // Cancels the scope, so pending settings() or login() coroutines stop and their
        // main-thread blocks never touch a detached fragment.
        this@LoginFragment.cancel()
    }

    /**
     * Passing false hides the layout and fades the view out at the default animation speed.
     * Passing true shows it and fades it in over 350 ms.
     */
    fun showLayout(visibility: Boolean) {
        if (!visibility) {
            constraintLayout?.visibility = View.GONE
            view?.animate()?.alpha(0f)
        } else {
            constraintLayout?.visibility = View.VISIBLE
            view?.animate()?.alpha(1f)?.setDuration(350)
        }
    }

    /**
     * Konfigurovat screen podla povoleni v setting. Delegat from LoginViewModel
     */
    fun configureScreen() {
        // Only a true value enables sign-in; false or null leaves the buttons as the layout
        // defines them.
        loginViewModel.loginEnable.observe(viewLifecycleOwner) { loginEnable ->
            if (loginEnable == true) {
                signInButton.isEnabled = true
                forgotPasswordTextView.isEnabled = true
                signInButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryVariant))
            }
        }
        // Any value other than true hides both the button and its label.
        loginViewModel.registrationEnable.observe(viewLifecycleOwner) { registrationEnable ->
            if (registrationEnable == true) {
                signUpButton.isEnabled = true
                signUpButton.visibility = View.VISIBLE
                registrationTextView.visibility = View.VISIBLE
            } else {
                signUpButton.visibility = View.GONE
                registrationTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Make login request to server.
     */
    suspend fun login(username: String, password: String) {
        // The base URL comes from the "serverUrl" preference, falling back to the built-in
        // default, and the token endpoint path is appended to it.
        val preferences: SharedPreferences? =
            context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val urlString =
            "${preferences?.getString("serverUrl", "https://api.cityportal.example")}/auth/token"

        /**
         * Authentication parameters must be encoded using “application/x-www-form-urlencoded” and Basic Auth is not used at all!
         */
        val data = "grant_type=password&username=${URLEncoder.encode(username, "UTF-8")}" +
            "&password=${URLEncoder.encode(password, "UTF-8")}"

        val requestResponse: RequestResponse =
            RequestHandler.handleRequestV3(requireContext(), urlString, RequestHandler.TOKEN_NOT_USE, "POST", data)

        // Tokens are parsed only from a 200 response with a body.
        if (requestResponse.responseCode == 200 && requestResponse.body != null) {
            try {
                val jsonObject = JSONObject(requestResponse.body)
                val accessToken = jsonObject.getString("access_token")
                val refreshToken = jsonObject.getString("refresh_token")
                val expiresIn = jsonObject.getLong("expires_in")

                // expires_in is treated as seconds: a value of 3600 gives an expiry of now plus
                // 3,600,000 ms.
                val expirationTimeMillis = System.currentTimeMillis() + (expiresIn * 1000)

                preferences?.let {
                    val editor = it.edit()
                    editor.putString("accessToken", accessToken)
                    editor.putString("refreshToken", refreshToken)
                    editor.putLong("tokenExpiration", expirationTimeMillis)
                    // Stores the value SHA_256.getHashString returns for the password, not the
                    // password text.
                    editor.putString("sipPassword", SHA_256.getHashString(password))
                    // apply() writes asynchronously, so the values may not be on disk yet when
                    // successLogin runs.
                    editor.apply()
                }
            } catch (e: JSONException) {
            }
        }

        // UI calls must run on the main thread, so the result is handled after switching from IO.
        withContext(Dispatchers.Main) {
            if (requestResponse.responseCode == 200) {
                (activity as? MainActivity)?.successLogin()
            } else {
                (activity as? MainActivity)?.setProgressLayout(false, null)
                // Shown through childFragmentManager, so the dialog belongs to this fragment.
                SimpleMessageDialogFragment.newInstance(
                    getString(R.string.dialog_title_login_failed_login),
                    getString(R.string.dialog_message_login_failed_login)
                ).show(childFragmentManager, "messageDialogFragment")
            }
        }
    }

    /**
     * Settings
     * Get Global  App settings Login Register Enable Disable.
     */
    private suspend fun settings() {
        val preferences: SharedPreferences? =
            context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val urlString =
            "${preferences?.getString("serverUrl", "https://api.cityportal.example")}/api/account/settings"

        // Generate installation UUID if missing
        if (preferences?.getString("installationUuid", null) == null) {
            val uuid = UUID.randomUUID().toString()
            preferences?.edit()?.putString("installationUuid", uuid)?.apply()
        }

        val requestResponse: RequestResponse =
            RequestHandler.handleRequestV3(requireContext(), urlString, RequestHandler.TOKEN_NOT_USE , "GET", null)

        // These defaults are pushed to the view model even when the request or parsing fails.
        // Login and registration are then disabled, both lists are empty and password strength is
        // null.
        var loginEnable = false
        var registrationEnable = false
        val dialCodeList: ArrayList<DialCode> = arrayListOf()
        val documentList: ArrayList<Document> = arrayListOf()
        var passwordStrength: PasswordStrength? = null

        if (requestResponse.responseCode == 200 && requestResponse.body != null) {
            try {
                val json = JSONObject(requestResponse.body)
                // Enable / Disable  Login & Registration
                loginEnable = json.optJSONObject("data")?.optJSONObject("forms")?.optBoolean("login", false) ?: false
                registrationEnable =  json.optJSONObject("data")?.optJSONObject("forms")?.optBoolean("register", false) ?: false
                // Dial codes
                val jsonDialCodes = json.optJSONObject("data")?.optJSONArray("dialCodes")
                if (jsonDialCodes != null) {
                    for (i in 0 until jsonDialCodes.length()) {
                        // Non-object entries give null from optJSONObject, and any entry that
                        // createFromJson returns as null is skipped.
                        val dialCode = DialCode.CREATOR.createFromJson(jsonDialCodes.optJSONObject(i))
                        if (dialCode != null) dialCodeList.add(dialCode)
                    }
                }
                // Documents
                val jsonDocuments = json.optJSONObject("data")?.optJSONArray("documents")
                if (jsonDocuments != null) {
                    for (i in 0 until jsonDocuments.length()) {
                        val document = Document.CREATOR.createFromJson(jsonDocuments.optJSONObject(i))
                        if (document != null) documentList.add(document)
                    }
                }
                // Validator Password Strength
                passwordStrength = PasswordStrength.CREATOR.createFromJson(json.optJSONObject("data")?.optJSONObject("passwordStrength"))

            } catch (e: JSONException) {
            }
        }

        // Values go to the view model before configureScreen runs, so its observers see the new
        // flags.
        withContext(Dispatchers.Main) {
            loginViewModel.loginEnable(loginEnable)
            loginViewModel.registerEnable(registrationEnable)
            loginViewModel.setDialCodes(dialCodeList)
            loginViewModel.setDocuments(documentList)
            loginViewModel.setPasswordStrength(passwordStrength)

            (activity as? MainActivity)?.setProgressLayout(false, null)
            configureScreen()
        }
    }

    //==============================================================================================
    // Static, Interface
    companion object {
        const val TAG: String = "loginFragment"

        /**
         * The Bundle is empty, and onCreate reads nothing from it.
         */
        @JvmStatic
        fun newInstance() =
            LoginFragment().apply {
                arguments = Bundle()
            }
    }

    /**
     * The host activity implements this interface; the forgot-password text and the sign-up button
     * route their taps here.
     */
    interface OnFragmentInteractionListener {
        fun onRegistrationClick()

        fun onForgotPasswordClick()
    }
}
