/*
 * Phone step of registration, done in two rounds against the register/verify endpoint. First, the
 * chosen dial code and the typed number form userData.login and are sent with POST; a 2xx switches
 * the screen into code entry and sets isCodeRequested. Then the same button sends the
 * four-character code with PATCH, and a 2xx moves on to UserDataFragment carrying userData.
 * Requests run on Dispatchers.IO in this fragment's MainScope, which onDestroy cancels, and return
 * to the main thread for the UI.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.fragment

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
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
import quavebex.sk.cityapp.centralmountains.module.login.LoginViewModel
import quavebex.sk.cityapp.centralmountains.module.registraton.model.RegistrationVerifyResponse
import quavebex.sk.cityapp.centralmountains.module.registraton.model.UserData
import quavebex.sk.cityapp.centralmountains.util.KeyboardUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class PhoneVerificationFragment : Fragment(), CoroutineScope by MainScope() {
    /**
     * Shared with the activity, so dial codes loaded there fill the spinner here.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    private lateinit var spinner: Spinner
    private lateinit var numberEditText: EditText
    private lateinit var actionButton: Button

    private lateinit var phoneFillHintTextView: TextView
    private lateinit var codeLayout: ConstraintLayout
    private lateinit var codeEditText: EditText
    private lateinit var resendCodeTextView: TextView
    /**
     * From the arguments; setDialCodes reads it.
     */
    private var mDialCodes: DialCodes? = null

    override fun onDestroy() {
        // Pending verify calls stop at their next suspension point instead of touching a destroyed
        // fragment.
        cancel()
        super.onDestroy()
    }
    private lateinit var dismissButton: Button


    /**
     * Decides what the action button does: false sends the number, true sends the code.
     */
    private var isCodeRequested: Boolean = false
    /**
     * Created when the number is sent; the resend link checks whether it exists yet.
     */
    lateinit var userData: UserData
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mDialCodes = it.getParcelable(DIALCODES)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_registration_phone_verification, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        spinner = view.findViewById(R.id.dialCodeSpinner)
        // Each emission replaces the spinner adapter; a null value leaves it as it is.
        loginViewModel.dialCodes.observe(viewLifecycleOwner, {dialCodes->
            dialCodes?.let {
                spinner.adapter = SpinnerArrayAdapter(requireContext(), it)
            }
        })

        numberEditText = view.findViewById(R.id.numberEditText)
        actionButton = view.findViewById(R.id.actionButton)
        codeLayout = view.findViewById(R.id.codeLayout)
        phoneFillHintTextView = view.findViewById(R.id.phoneFillHintTextView)
        codeEditText = view.findViewById(R.id.codeEditText)
        resendCodeTextView = view.findViewById(R.id.resendCodeTextView)
        dismissButton = view.findViewById(R.id.dismissButton)

        actionButton.setOnClickListener {
            if (!isCodeRequested) {
                val number: String = numberEditText.text.toString()
                if (number != "") {
                    // selectedItem is null before an adapter is set, and the cast then throws. For
                    // example, dial code "+44" and number "7000" give login "+447000".
                    val prefix = (spinner.selectedItem as DialCode).dialCode
                    userData = UserData(prefix + number)
                    (activity as? MainActivity)?.setProgressLayout(
                        true,
                        getString(R.string.progress_loading_data_global)
                    )

                    // The request runs off the main thread; verify switches back before touching
                    // views.
                    launch(Dispatchers.IO) {
                        verify("POST", userData.login, null)
                    }
                } else {
                    // An empty number hides the keyboard and asks for one with a toast; no request
                    // is sent.
                    KeyboardUtils.hideKeyboard(activity as? Activity)
                    Toast.makeText(
                        context,
                        R.string.phone_verification_toast_type_phone_number_registration,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else {
                val verificationCode = codeEditText.text.toString()
                // The code is kept on userData so it travels on to UserDataFragment.
                userData.verificationCode = verificationCode
                (activity as? MainActivity)?.setProgressLayout(
                    true,
                    getString(R.string.progress_loading_data_global)
                )
                launch(Dispatchers.IO) {
                    verify("PATCH", userData.login, verificationCode)
                }
            }
        }
        codeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Exactly four characters enable the button; three or five disable it again, and
                // the keyboard closes once the length reaches four.
                if (editable?.length == 4) {
                    KeyboardUtils.hideKeyboard(activity as? Activity)
                    actionButton.isEnabled = true
                    actionButton.backgroundTintList =
                        ContextCompat.getColorStateList(
                            requireContext(),
                            R.color.colorPrimaryVariant
                        )
                } else {
                    actionButton.isEnabled = false
                    actionButton.backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.colorGray400)
                }
            }
        })

        numberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Enables the button while the number has any text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 0) {
                    actionButton.isEnabled = false
                    actionButton.backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.colorGray400)
                } else {
                    actionButton.isEnabled = true
                    actionButton.backgroundTintList =
                        ContextCompat.getColorStateList(
                            requireContext(),
                            R.color.colorPrimaryVariant
                        )
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        val resendCodeTextViewContent =
            SpannableString(getString(R.string.phone_verification_resend_verification_code_registration))
        // underline the text that follows the question mark and a space
        val index: Int = resendCodeTextViewContent.indexOf("?")
        // With the text "Nothing? Resend", for example, the "?" is at 7, so the underline runs
        // from 9 to the end; a text without "?" gives -1 + 2 = 1.
        resendCodeTextViewContent.setSpan(
            UnderlineSpan(),
            index + 2,
            resendCodeTextViewContent.length,
            0
        )
        resendCodeTextView.text = resendCodeTextViewContent
        resendCodeTextView.setOnClickListener {
            // Resend works only once a number was sent, as userData exists only from then on.
            if (this::userData.isInitialized) {
                (activity as? MainActivity)?.setProgressLayout(
                    true,
                    getString(R.string.progress_loading_data_global)
                )
                launch(Dispatchers.IO) {
                    verify("POST", userData.login, null)
                }
            }
        }
        dismissButton.setOnClickListener {
            // Dismiss behaves like the back button.
            activity?.onBackPressed()
        }
    }

    /**
     * Uses the DialCodes from the arguments and their stored selection. It needs a view already
     * created, since spinner is set in onViewCreated.
     */
    fun setDialCodes() {
        // The !! throws when the arguments had no DialCodes.
        spinner.adapter = SpinnerArrayAdapter(requireContext(), mDialCodes!!.dialCodes)
        spinner.setSelection(mDialCodes!!.selection)
    }
    /**
     * Switches to code entry: the button greys out until four characters are typed, and the
     * keyboard opens on the code field.
     */
    internal fun successVerificationCreate(){
        codeLayout.visibility = View.VISIBLE
        phoneFillHintTextView.visibility = View.GONE

        // With the number and dial code locked, the login sent with PATCH stays the one the code
        // was requested for.
        numberEditText.isEnabled = false
        spinner.isEnabled = false

        actionButton.isEnabled = false
        actionButton.backgroundTintList =
            ContextCompat.getColorStateList(requireContext(), R.color.colorGray400)
        actionButton.text =
            getString(R.string.phone_verification_continue_button_registration)
        isCodeRequested = true
        KeyboardUtils.showKeyboard(activity as? Activity, codeEditText)
    }
    /**
     * Replaces the current fragment with UserDataFragment under the tag "registrationFragment",
     * passing userData with its login and code.
     */
    internal fun successVerificationVerify(){
        (activity as? MainActivity)?.replaceFragment(
            UserDataFragment.newInstance(userData),
            "registrationFragment",
            null,
            null,
            null,
            null
        )
    }
    internal suspend fun verify(method:String,phone:String,code:String?){
        // The server base comes from the "serverUrl" preference, with a built-in default when it
        // is unset.
        val sharedPreferences: SharedPreferences? = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val serverUrl =
            (sharedPreferences?.getString("serverUrl", "https://backend.example")
                    + "/api/account/register/verify")


        val jsonObject = JSONObject()
        // POST sends {"phone": login} to request a code, and PATCH sends {"phone": login, "code":
        // code} to check it. Any other method sends an empty object.
        when (method) {
            "POST" -> {
                jsonObject.put("phone", phone)

            }
            "PATCH" -> {
                jsonObject.put("phone", phone)
                jsonObject.put("code", code)

            }
        }

        val loginResponse = RequestHandler.handleRequestV3(
            requireContext(),
            serverUrl,
            RequestHandler.TOKEN_NOT_USE,
            method,
            jsonObject.toString()
        )
        val verifyResponse: TaskResponse
        // With a body, the response keeps its code and the body's "message", which optString gives
        // as "" when absent. An unreadable body becomes 410, and with no body only the code
        // remains.
        if (loginResponse.body != null) {
            verifyResponse = try {
                RegistrationVerifyResponse(
                    loginResponse.responseCode,
                    loginResponse.responseCode,
                    JSONObject(loginResponse.body.toString()).optString("message")
                )
            } catch (e: JSONException) {
                TaskResponse(410)
            }
        } else {
            verifyResponse = TaskResponse(loginResponse.responseCode)
        }

        // Progress is hidden before either outcome is shown.
        withContext(Dispatchers.Main) {
            (activity as? MainActivity)?.setProgressLayout(false,null)
            // Any 2xx counts; which success handler runs depends on the method that was sent.
            if (verifyResponse.code in 200..299) {
                when (method) {
                    "POST" -> {
                        successVerificationCreate()
                    }
                    "PATCH" -> {
                        successVerificationVerify()
                    }
                }
            } else {
                ((activity as? MainActivity)?.supportFragmentManager)?.let {

                    // The server message is appended to the fixed text; it is empty for 410 and
                    // for responses without a body.
                    SimpleMessageDialogFragment.newInstance(
                        requireContext().getString(R.string.phone_verification_dialog_title_verify_failed_registration),
                        requireContext().getString(R.string.phone_verification_dialog_message_verify_failed_registration) +
                                ((verifyResponse as? RegistrationVerifyResponse)?.message ?: "")
                    ).show(it, "SimpleMessageFragment")
                }
            }
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(dialCodes: DialCodes): PhoneVerificationFragment {
            val fragment = PhoneVerificationFragment()
            val args = Bundle()
            args.putParcelable(DIALCODES, dialCodes)
            fragment.arguments = args
            return fragment
        }
        /**
         * Arguments key for the DialCodes parcelable.
         */
        private const val DIALCODES = "dialCodes"
    }

}
