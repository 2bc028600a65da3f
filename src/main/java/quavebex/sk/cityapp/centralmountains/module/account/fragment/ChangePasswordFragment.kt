/*
 * Lets the user type a new password twice and submits it through an AccountViewModel shared with
 * the host activity. onCreate collects the view model's uiState while the fragment is at least
 * STARTED, and shows a generic error dialog whenever an error is present. onViewCreated binds the
 * views and registers the fragment itself as the text watcher for both password fields.
 * afterTextChanged enables the save button, and the save click sends the account's telephone with
 * the new password. onAttach makes the host's toolbar visible.
 */
package quavebex.sk.cityapp.centralmountains.module.account.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.module.account.model.AccountV2
import quavebex.sk.cityapp.centralmountains.module.account.viewmodel.AccountViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * accountV2 supplies the telephone value sent with each change request; implementing TextWatcher
 * lets one afterTextChanged react to edits in either password field.
 */
class ChangePasswordFragment(var accountV2: AccountV2) : Fragment(), CoroutineScope by MainScope(),
    TextWatcher {

    private lateinit var newPasswordEditText: EditText
    private lateinit var newPasswordRepeatedEditText: EditText

    private lateinit var newPasswordToggleImage: ImageView
    private lateinit var newPasswordRepeatedToggleImage: ImageView

    private lateinit var savePassword: Button

    /**
     * Obtained from the activity's ViewModelProvider, so the instance and its uiState are shared
     * with other fragments of the same activity.
     */
    lateinit var accountViewModel: AccountViewModel

    companion object {
        /**
         * The Bundle is empty; the account reaches the fragment only through the constructor
         * property.
         */
        @JvmStatic
        fun newInstance(accountV2: AccountV2) = ChangePasswordFragment(accountV2)
            .apply { arguments = Bundle() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountViewModel = ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below STARTED and restarts when it
            // returns, so no dialog is shown while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                accountViewModel.uiState.collect { uiState ->
                    if (uiState.error != null) {
                        // The error is cleared before the dialog is built. Its content is never
                        // shown: every error maps to the same generic title and message.
                        accountViewModel.clearError()
                        val supportFragmentManager =
                            (activity as? MainActivity)?.supportFragmentManager
                        // When the host is not a MainActivity, the error is still cleared but no
                        // dialog appears.
                        if (supportFragmentManager != null) {
                            val title =
                                requireContext().getString(R.string.main_dialog_title_error)
                            val message =
                                requireContext().getString(R.string.main_dialog_message_error_unknown)
                            val simpleMessageDialogFragment =
                                SimpleMessageDialogFragment.newInstance(title, message)
                            simpleMessageDialogFragment.show(
                                supportFragmentManager,
                                "SimpleMessageFragment"
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        newPasswordEditText = view.findViewById(R.id.newPassword)
        newPasswordRepeatedEditText = view.findViewById(R.id.newPasswordRepeated)

        newPasswordToggleImage = view.findViewById(R.id.newPasswordToggleImage)
        newPasswordRepeatedToggleImage = view.findViewById(R.id.newPasswordRepeatedToggleImage)

        savePassword = view.findViewById(R.id.savePassword)

        newPasswordEditText.addTextChangedListener(this)
        newPasswordRepeatedEditText.addTextChangedListener(this)

        // Save starts disabled, and afterTextChanged is the only place that enables it.
        savePassword.isEnabled = false

        savePassword.setOnClickListener {
            // A null telephone is sent as an empty string. The password comes from the repeated
            // field, which equals the first field whenever the button is enabled.
            val oldTelephone = accountV2.telephone ?: ""
            accountViewModel.changePassword(oldTelephone, newPasswordRepeatedEditText.text.toString())
        }

        // Toggles between hidden and visible password input
        newPasswordToggleImage.setOnClickListener {
            // The whole inputType value is compared. Exactly TEXT plus PASSWORD switches to
            // visible and any other value switches to hidden, and the icon is swapped to match.
            if(newPasswordEditText.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                newPasswordEditText.inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                newPasswordToggleImage.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_password_invisible)
            }else {
                newPasswordEditText.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                newPasswordToggleImage.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_password_visible)
            }
            // Changing inputType can move the cursor, so it is put back at the end of the text.
            newPasswordEditText.setSelection(newPasswordEditText.text.length)
        }

        newPasswordRepeatedToggleImage.setOnClickListener {
            // Same toggle as above, applied to the repeated field and its own icon.
            if(newPasswordRepeatedEditText.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                newPasswordRepeatedEditText.inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                newPasswordRepeatedToggleImage.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_password_invisible)
            }else {
                newPasswordRepeatedEditText.inputType =
                    InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                newPasswordRepeatedToggleImage.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_password_visible)
            }
            newPasswordRepeatedEditText.setSelection(newPasswordRepeatedEditText.text.length)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as MainActivity).mToolbar.visibility = View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
        val newPassword = newPasswordEditText.text.toString()
        val newPasswordRepeated = newPasswordRepeatedEditText.text.toString()
        // Checking the length of one field is enough because the two texts must be equal. Example:
        // "abcd" and "abcd" enable save; "abc" and "abc" fail with length 3; "abcd" and "abce"
        // fail the equality check.
        if (newPassword == newPasswordRepeated && newPasswordRepeatedEditText.length() >= 4) {
            savePassword.isEnabled = true
            // The enabled look is the primary variant background with white text, and the else
            // branch restores the gray disabled look.
            savePassword.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimaryVariant
                )
            )
            savePassword.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        } else {
            savePassword.isEnabled = false
            savePassword.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorGray200
                )
            )
            savePassword.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorGray500))
        }
    }

    /**
     * Left empty because only afterTextChanged drives the button state.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
