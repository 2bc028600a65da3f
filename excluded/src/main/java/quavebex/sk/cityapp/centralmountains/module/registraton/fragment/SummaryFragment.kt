/*
 * Shows a registration key and creates the account for the UserData in its arguments through
 * RegistrationViewModel. The confirm button passes that UserData to createAccount, and the view
 * model answers through accountCreationOutcome, whose observer reacts to 201 and 409.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentSummaryBinding

private const val ARG_REGISTRATION_KEY = "registrationKey"
private const val ARG_USER_DATA = "userData"

class SummaryFragment : Fragment(), View.OnClickListener {

    private lateinit var userData: UserData

    private lateinit var viewModel: RegistrationViewModel

    private lateinit var binding: FragmentSummaryBinding

    /**
     * The host activity when it implements MainActivity.OnLogoutListener, otherwise null; set in
     * onViewCreated.
     */
    private var logout:MainActivity.OnLogoutListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_summary, container, false)
        binding = FragmentSummaryBinding.bind(view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val summaryContext: Context = requireContext()
        logout = activity as? MainActivity.OnLogoutListener
        // The !! throws when the arguments hold no user data, so the fragment must come from
        // newInstance.
        userData = requireArguments().getParcelable(ARG_USER_DATA)!!

        // getLong returns 0 when the key is absent; the number is shown as plain decimal text.
        binding.registrationKey.text = requireArguments().getLong(ARG_REGISTRATION_KEY).toString()
        binding.confirm.setOnClickListener(this)

        val viewModelFactory = RegistrationViewModelFactory(Repository())
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(
            RegistrationViewModel::class.java
        )
        // The view's lifecycle owner is used, so this observer is removed with this fragment's view.
        viewModel.accountCreationOutcome.observe(
            viewLifecycleOwner,
            SummaryObserverAdapter {
                // The observed value is turned into an AccountCreationOutcome whose code selects
                // the branch; codes other than 201 and 409 do nothing.
                val outcome = AccountCreationOutcome(it)
                when (outcome.code) {
                    // 201 means the account was created; the activity is told when it is the
                    // logout listener.
                    201 -> {
                        logout?.onLogout()
                    }

                    // The fragment stays on screen after the toast, so the user can go back and
                    // change the data.
                    409 -> {
                        Toast.makeText(
                            summaryContext,
                            "That user or phone already exists",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.confirm) run {
            viewModel.createAccount(userData)
        }
    }

    companion object {

        /**
         * The key goes in as a Long and the user data as a Parcelable, under the same names
         * onViewCreated reads.
         */
        @JvmStatic
        fun newInstance(registrationKey: Long, parcelable: UserData) =
            SummaryFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_REGISTRATION_KEY, registrationKey)
                    putParcelable(ARG_USER_DATA, parcelable)
                }
            }
    }
}
