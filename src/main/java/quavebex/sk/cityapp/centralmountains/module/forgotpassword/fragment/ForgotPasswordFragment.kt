/*
 * Drives a two-step password reset by phone: the user picks a dial code and types a number, the
 * fragment posts it to the password register endpoint, then switches its UI into code-entry mode
 * and posts the typed code to the verify endpoint. The single action button does one step or the
 * other depending on isCodeRequested, which successVerificationCreate sets after a 2xx register
 * reply. Requests run on Dispatchers.IO in the fragment's own MainScope, then return to Main to
 * hide the progress layout and either advance or show a SimpleMessageDialogFragment. A verified
 * reply puts the token into userData and hands it to NewPasswordFragment.
 */
package quavebex.sk.cityapp.centralmountains.module.forgotpassword.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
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
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.adapter.SpinnerArrayAdapter
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.model.DialCode
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.model.DialCodes
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.model.PasswordVerifyResponse
import quavebex.sk.cityapp.centralmountains.module.login.LoginViewModel
import quavebex.sk.cityapp.centralmountains.module.registraton.model.RegistrationVerifyResponse
import quavebex.sk.cityapp.centralmountains.module.registraton.model.UserData
import quavebex.sk.cityapp.centralmountains.util.KeyboardUtils

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Because the fragment is its own CoroutineScope, its jobs are not tied to the view lifecycle, so
 * onDestroyView has to cancel them by hand.
 */
class ForgotPasswordFragment : Fragment(), CoroutineScope by MainScope() {

    /**
     * Read from the arguments in onCreate and used only by setDialCodes; the spinner filled in
     * onViewCreated uses the shared view model instead.
     */
    private var mDialCodes: DialCodes? = null
    private lateinit var actionButton: Button
    private lateinit var numberEditText: EditText
    private lateinit var spinner: Spinner
    /**
     * Assigned when a non-empty number is submitted; the resend link checks isInitialized before
     * using it.
     */
    lateinit var userData: UserData
    private lateinit var codeEditText: EditText
    private lateinit var phoneFillHintTextView: TextView
    private lateinit var resendCodeTextView: TextView

    /**
     * Set to true only by successVerificationCreate, and nothing in this class sets it back to
     * false, so once true the action button stays in verify mode.
     */
    private var isCodeRequested = false
    private lateinit var dismissButton: Button
    private lateinit var codeLayout: ConstraintLayout
    /**
     * Scoped to the activity, so the dial codes it holds are shared with the other login screens.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one written in newInstance.
            mDialCodes = it.getParcelable("dialCodes")
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        spinner = view.findViewById(R.id.dialCodeSpinner)
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed;
        // null emissions are skipped and each non-null list replaces the adapter.
        loginViewModel.dialCodes.observe(viewLifecycleOwner) {
            it?.let {
                spinner.adapter = SpinnerArrayAdapter(
                        requireContext(),
                        it
                )
            }
        }


        numberEditText = view.findViewById(R.id.numberEditText)
        actionButton = view.findViewById(R.id.actionButton)
        codeLayout = view.findViewById(R.id.codeLayout)
        phoneFillHintTextView = view.findViewById(R.id.phoneFillHintTextView)
        codeEditText = view.findViewById(R.id.codeEditText)
        resendCodeTextView = view.findViewById(R.id.resendCodeTextView)
        dismissButton = view.findViewById(R.id.dismissButton)

        actionButton.setOnClickListener {
            if (!isCodeRequested) {
                val number = numberEditText.text.toString()
                if (number != "") {
                    // The cast expects the spinner's adapter items to be DialCode objects.
                    val selectedItem = spinner.selectedItem as DialCode
                    // Dial code and local number are joined with no separator, so "+421" and
                    // "901234567" give "+421901234567".
                    val phoneNumber = selectedItem.dialCode + number
                    userData = UserData(phoneNumber)
                    (activity as? MainActivity)?.setProgressLayout(true, getString(R.string.progress_loading_data_global))
                    // register does the network call on IO and switches itself to Main for UI
                    // work.
                    launch(Dispatchers.IO) {
                          register(userData.login)
                    }
                } else {
                    KeyboardUtils.hideKeyboard(activity)
                    Toast.makeText(context, R.string.forgot_password_type_number_login, Toast.LENGTH_SHORT).show()
                }
            } else {
                // The watcher below enables the button only at exactly four characters, so this
                // branch runs with a four-character code.
                val code = codeEditText.text.toString()
                userData.verificationCode = code
                (activity as? MainActivity)?.setProgressLayout(true, getString(R.string.progress_loading_data_global))
                launch(Dispatchers.IO) {
                      verify(userData.login, code)
                }
            }
        }


        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Only length 4 enables the button; 3 or 5 characters disable it again.
                if (editable?.length == 4) {
                    KeyboardUtils.hideKeyboard(activity)
                    actionButton.isEnabled = true
                    actionButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorPrimaryVariant)
                } else {
                    actionButton.isEnabled = false
                    actionButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorGray400)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        numberEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // This watcher and the code watcher both set the same button.
                // successVerificationCreate disables this field, so after that only the code
                // watcher decides the button state.
                if (editable?.length == 0) {
                    actionButton.isEnabled = false
                    actionButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorGray400)
                }else{
                    actionButton.isEnabled = true
                    actionButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorPrimaryVariant)
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        val content = SpannableString(getString(R.string.phone_verification_resend_verification_code_forgot_password))
        // Underline the text following the question
        content.setSpan(UnderlineSpan(), content.indexOf("?") + 2, content.length, 0)
        resendCodeTextView.text = content
        resendCodeTextView.setOnClickListener {
            // Resend is ignored until a number has been submitted at least once, because only that
            // assigns userData.
            if (::userData.isInitialized) {
                (activity as? MainActivity)?.setProgressLayout(true, getString(R.string.progress_loading_data_global))
                launch(Dispatchers.IO) {
                    register(userData.login)
                }
            }
        }

        dismissButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onDestroyView() {
        // Cancels pending requests so their Main-thread callbacks can't touch views that are gone.
        // The scope itself stays alive, so a recreated view can launch again.
        coroutineContext.cancelChildren()
        (activity as? MainActivity)?.setProgressLayout(false, null)
        super.onDestroyView()
    }

    /**
     * Needs onViewCreated to have run, because spinner is lateinit, and needs the "dialCodes"
     * argument, because of the non-null assertions.
     */
    fun setDialCodes(){
        spinner.adapter = SpinnerArrayAdapter(
                requireContext(),
                mDialCodes!!.dialCodes
        )
        spinner.setSelection(mDialCodes!!.selection)
    }

    /**
     * Switches the screen into code-entry mode. The button stays disabled and grey until the code
     * watcher sees four characters.
     */
    fun successVerificationCreate() {
        codeLayout.visibility = View.VISIBLE
        phoneFillHintTextView.visibility = View.GONE
        numberEditText.isEnabled = false
        spinner.isEnabled = false
        actionButton.isEnabled = false
        actionButton.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorGray400)
        actionButton.text = getString(R.string.phone_verification_continue_button_forgot_password)
        isCodeRequested = true
        KeyboardUtils.showKeyboard(activity, codeEditText)
    }

    fun successPasswordForgotten(response: PasswordVerifyResponse) {
        // The token from the verify reply is kept in passwordHash and passed on with userData to
        // the next screen.
        userData.passwordHash = response.token
        (activity as MainActivity).replaceFragment(NewPasswordFragment.newInstance(userData), tag = "forgotPasswordFragment")
    }

    suspend fun register(phone: String) {


        val sharedPref = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // The base URL comes from the "serverUrl" preference, or the default when that key is
        // absent, and the endpoint path is appended.
        val serverUrl = sharedPref?.getString("serverUrl", "https://api.cityapp.example")+"/api/account/password/register"
        val json = JSONObject()
        json.put("phone", phone)
        val language: String = Locale.getDefault().language
        println(language)

        val response = RequestHandler.handleRequestV3(requireContext(), serverUrl, RequestHandler.TOKEN_NOT_USE, "POST", json.toString())
        // A body that parses becomes a RegistrationVerifyResponse with the HTTP code (optInt gives
        // 0 if "code" is missing). An unparseable body becomes code 410, and no body keeps the raw
        // HTTP code.
        var networkResponse: TaskResponse = if (response.body != null) {
            try {
                val jsonObject = JSONObject(response.body)
                val verificationCode = jsonObject.optInt("code")
                val message = jsonObject.optString("message")
                RegistrationVerifyResponse(response.responseCode, verificationCode, message)
            } catch (e: JSONException) {
                TaskResponse(410)
            }
        } else {
            TaskResponse(response.responseCode)
        }
        withContext(Dispatchers.Main) {
            (activity as? MainActivity)?.setProgressLayout(false, null)


            // Any 2xx advances to code entry. For example, a 410 from a parse failure shows the
            // error dialog.
            if (networkResponse.code in 200..299) {
                successVerificationCreate()
            } else {
                val manager = (activity as? MainActivity)?.supportFragmentManager
                manager?.let {
                    // The server's message, when present, is appended after a space to the
                    // localized error text. Plain TaskResponse results add nothing.
                    val dialog: SimpleMessageDialogFragment = SimpleMessageDialogFragment.newInstance(
                            requireContext().getString(R.string.forgot_password_dialog_title_phone_number_error_login),
                            requireContext().getString(R.string.forgot_password_dialog_message_phone_number_error_login) + ((networkResponse as? RegistrationVerifyResponse)?.message?.let { " $it" } ?: ""))
                    dialog.show(manager, "SimpleMessageFragment")
                }
            }
        }

    }

    suspend fun verify(phone: String, code: String) {


        val sharedPref = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl = sharedPref?.getString("serverUrl", "https://api.cityapp.example")+"/api/account/password/verify"
        val json = JSONObject()
        json.put("phone", phone)
        json.put("verification_code", code)
        val response = RequestHandler.handleRequestV3(requireContext(), serverUrl, RequestHandler.TOKEN_NOT_USE, "POST", json.toString())
        var networkResponse: TaskResponse = if (response.body != null) {
            try {
                val jsonObject = JSONObject(response.body)
                // Only exactly 200 is read as success. Any other code must carry data.error, or
                // the JSONException turns the result into 410.
                if (response.responseCode == 200) {
                    val message = jsonObject.getString("message")
                    val token = jsonObject.getJSONObject("data").getString("token")
                    PasswordVerifyResponse(response.responseCode, message, token)
                } else {
                    val errorCode = jsonObject.getJSONObject("data").getJSONObject("error").optInt("code")
                    val message = jsonObject.getString("message")
                    RegistrationVerifyResponse(response.responseCode, errorCode, message)
                }
            } catch (e: JSONException) {
                TaskResponse(410)
            }
        } else {
            TaskResponse(response.responseCode)
        }
        withContext(Dispatchers.Main) {
            (activity as? MainActivity)?.setProgressLayout(false, null)


            val verified = networkResponse as? PasswordVerifyResponse
            // Success needs both a 2xx code and a PasswordVerifyResponse. Since only a 200 builds
            // one, a 201 or 204 falls into the error dialog.
            if (networkResponse.code in 200..299 && verified != null) {
                successPasswordForgotten(verified)
            } else {
                val manager = (activity as? MainActivity)?.supportFragmentManager
                manager?.let {
                    // Null for plain TaskResponse results, so the dialog then gets no message
                    // text.
                    val message = (networkResponse as? RegistrationVerifyResponse)?.message
                    val dialog: SimpleMessageDialogFragment = SimpleMessageDialogFragment.newInstance(
                            requireContext().getString(R.string.forgot_password_dialog_title_login),
                            message)
                    dialog.show(manager, "SimpleMessageFragment")
                }
            }
        }

    }

    companion object {
        /**
         * Stores the dial codes under the same "dialCodes" key that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(dialCodes: DialCodes) =
                ForgotPasswordFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("dialCodes", dialCodes)
                    }
                }
    }
}
