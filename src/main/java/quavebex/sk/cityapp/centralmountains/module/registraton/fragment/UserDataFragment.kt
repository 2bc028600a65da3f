/*
 * Collects a registrant's first name, surname, optional email and password, checks them, and
 * passes the filled-in UserData on to the summary screen. The UserData arrives in the fragment
 * arguments through newInstance and is read back in onCreate. onViewCreated then binds the views
 * and wires the listeners. Text watchers keep the action button enabled only while all four
 * required fields have text, and they set error flags on the two password layouts. The click
 * handler reads those flags instead of re-checking the passwords, so its outcome depends on the
 * watchers having run against the latest input.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.login.LoginViewModel
import quavebex.sk.cityapp.centralmountains.module.registraton.model.UserData
import quavebex.sk.cityapp.centralmountains.util.KeyboardUtils

import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Key shared by newInstance, which stores the UserData parcelable, and onCreate, which reads it
 * back.
 */
private const val ARG_USER_DATA = "userData"

/**
 * Delegating CoroutineScope to MainScope() means any coroutine launched through this fragment runs
 * on the main dispatcher.
 */
class UserDataFragment : Fragment(), CoroutineScope by MainScope() {

    /**
     * These lateinit views are assigned in onViewCreated, and enableButton and the watchers read
     * them, so none of those may run before the view is bound.
     */
    private lateinit var firstNameEditText: EditText
    private lateinit var surnameEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var repeatPasswordEditText: EditText
    private lateinit var actionButton: Button
    /**
     * Stays null when onCreate finds no arguments, but the click handler's success branch
     * dereferences it with !!, so it relies on the value newInstance stores.
     */
    private var userData: UserData? = null
    /**
     * activityViewModels scopes this LoginViewModel to the host activity, so passwordStrength
     * holds whatever rule that shared instance has loaded.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userData = it.getParcelable(ARG_USER_DATA)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration_user_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firstNameEditText = view.findViewById(R.id.firstNameEditText)
        surnameEditText = view.findViewById(R.id.surnameEditText)
        // Kept local because email is optional: it does not affect the button state and is read
        // only when the form is submitted.
        val emailEditText = view.findViewById<EditText>(R.id.emailEditText)
        passwordEditText = view.findViewById(R.id.passwordEditText)
        repeatPasswordEditText = view.findViewById(R.id.repeatPasswordEditText)
        actionButton = view.findViewById(R.id.actionButton)
        val dismissButton = view.findViewById<Button>(R.id.dismissButton)

        val passwordInputLayout = view.findViewById<TextInputLayout>(R.id.passwordInputLayout)
        val repeatPasswordInputLayout = view.findViewById<TextInputLayout>(R.id.repeatPasswordInputLayout)

        // The checks run in order and only the first failure shows its toast. For example, an
        // empty first name together with mismatched passwords reports only the first name.
        actionButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(activity)
            val firstName = firstNameEditText.text.toString()
            val surname = surnameEditText.text.toString()
            val password = passwordEditText.text.toString()
            val repeatPassword = repeatPasswordEditText.text.toString()

            when {
                firstName == "" -> {
                    Toast.makeText(
                        context,
                        R.string.user_data_toast_type_firstname_registration,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                surname == "" -> {
                    Toast.makeText(
                        context,
                        R.string.user_data_toast_type_surname_registration,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // These flags are set by the password watchers rather than recomputed here, so
                // they reflect the last strength and match checks.
                passwordInputLayout.isErrorEnabled -> {
                    Toast.makeText(
                        context,
                        R.string.password_toast_short_password_registration,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                repeatPasswordInputLayout.isErrorEnabled -> {
                    Toast.makeText(
                        context,
                        R.string.password_toast_password_not_match_registration,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {
                    // Writes the entered values into the same UserData instance that was received,
                    // which is then handed to SummaryFragment.
                    userData!!.apply {
                        this.firstName = firstName
                        this.surname = surname
                        // Receives only the password's length; the text itself is stored in
                        // passwordHash on the next line.
                        createPassword(password.length)
                        passwordHash = password
                        val email = emailEditText.text.toString()
                        // An empty email field becomes null, so the summary sees an absent email
                        // rather than an empty string.
                        if (email != "") this.email = email
                        else this.email = null
                    }

                    val activity = activity
                    // Navigation happens only when the host is MainActivity; otherwise userData is
                    // updated but the screen stays as it is.
                    if (activity is MainActivity) {
                        activity.replaceFragment(
                            fragment = SummaryFragment.newInstance(userData!!),
                            tag = "registrationFragment",
                        )
                    }
                }
            }
        }

        dismissButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // First name and surname share one watcher that only refreshes the button state, because
        // they carry no error display.
        firstNameEditText.addTextChangedListener(textWatcher)
        surnameEditText.addTextChangedListener(textWatcher)
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(password: CharSequence?, start: Int, before: Int, count: Int) {
                enableButton()
                // The observer is tied to viewLifecycleOwner, and LiveData delivers its current
                // value to an active observer, so the check runs against the loaded rule. While
                // passwordStrength is null, the strength error is left unchanged.
                loginViewModel.passwordStrength.observe(viewLifecycleOwner) { passwordStrength ->
                    if (passwordStrength != null) {
                        // matches requires the whole text to fit the rule's regex, and a null
                        // password also counts as failing. With a rule such as .{8,}, "abc" fails
                        // and shows the rule's description.
                        if (password != null && password.matches(Regex(passwordStrength.regex))) {
                            passwordInputLayout.isErrorEnabled = false
                        } else {
                            passwordInputLayout.isErrorEnabled = true
                            passwordInputLayout.error = passwordStrength.description
                        }
                    }
                    // Editing the password can make it equal the repeated one again or differ from
                    // it, so the mismatch error is updated here too once the repeat field has text.
                    if (password.toString() == repeatPasswordEditText.text.toString())
                        repeatPasswordInputLayout.isErrorEnabled = false
                    else if (repeatPasswordEditText.text.toString().isNotEmpty()) {
                        repeatPasswordInputLayout.isErrorEnabled = true
                        repeatPasswordInputLayout.error = getString(R.string.password_toast_password_not_match_registration)
                    }
                }
            }
        })
        repeatPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(repeatedPassword: CharSequence?, start: Int, before: Int, count: Int) {
                enableButton()
                // Unlike the password watcher, this one flags a mismatch even when the repeat
                // field is empty. For example, clearing it while the password is "abc" turns the
                // error on, although the button is disabled by then anyway.
                if (repeatedPassword.toString() == passwordEditText.text.toString())
                    repeatPasswordInputLayout.isErrorEnabled = false
                else {
                    repeatPasswordInputLayout.isErrorEnabled = true
                    @Suppress("detekt.StringLiteralDuplication")
                    repeatPasswordInputLayout.error = getString(R.string.password_toast_password_not_match_registration)
                }
            }
        })
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param userData User Data
         *
         * @return A new instance of fragment UserDataFragment.
         */
        @JvmStatic
        fun newInstance(userData: UserData) = UserDataFragment().apply {
            // Keeping userData in the arguments bundle lets onCreate restore it when the fragment
            // is recreated.
            arguments = Bundle().apply {
                putParcelable(ARG_USER_DATA, userData)
            }
        }
    }

    /**
     * As a property, this watcher is initialized when the fragment is constructed, so it already
     * exists when onViewCreated attaches it, even though it appears later in the class.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            enableButton()
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * This only checks that the required fields are non-empty; password validity is enforced at
     * click time through the layout error flags. It calls requireContext, so it must run only
     * while the fragment is attached, which holds because it is triggered only from this
     * fragment's view listeners.
     */
    private fun enableButton() {
        if (
            firstNameEditText.text.toString().isNotEmpty() &&
            surnameEditText.text.toString().isNotEmpty() &&
            passwordEditText.text.toString().isNotEmpty() &&
            repeatPasswordEditText.text.toString().isNotEmpty()
        ) {
            actionButton.apply {
                isEnabled = true
                // The tint swaps between the primary variant and gray so that the button's enabled
                // state is visible.
                backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorPrimaryVariant)
            }
        } else {
            actionButton.apply {
                isEnabled = false
                backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorGray400)
            }
        }
    }

}
