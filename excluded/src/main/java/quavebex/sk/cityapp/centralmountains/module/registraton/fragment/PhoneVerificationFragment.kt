/*
 * Drives phone key verification through PhoneVerificationViewModel. The dial codes from the
 * arguments fill a dropdown that codeTextView reveals, and the next button sends the typed key
 * with the registrationKey argument to viewModel.verifyKey. The view model answers through
 * verificationOutcome: the observer navigates to EmailVerificationFragment on 428 and shows a
 * toast on 401, while handledOutcome keeps one outcome from being acted on twice.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentPhoneVerificationBinding

private const val ARG_DIAL_CODES = "dialCodes"

class PhoneVerificationFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: FragmentPhoneVerificationBinding

    /**
     * Set in onCreate from the arguments; the !! throws when the fragment was not built by
     * newInstance.
     */
    private lateinit var dialCodes: ArrayList<DialCode>

    private lateinit var viewModel: PhoneVerificationViewModel

    /**
     * The last outcome object acted on. It lives on the fragment, not the view, so it survives
     * when the view is rebuilt from the back stack and the new observer receives the same LiveData
     * value again.
     */
    private var handledOutcome: Any? = null

    companion object {
        @JvmStatic
        fun newInstance(dialCodes: ArrayList<DialCode>) =
            PhoneVerificationFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_DIAL_CODES, dialCodes)
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialCodes = requireArguments().getParcelableArrayList(ARG_DIAL_CODES)!!

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.fragment_phone_verification, container, false)
        // bind reuses the inflated view, so binding is ready from onViewCreated on.
        binding = FragmentPhoneVerificationBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val phoneVerificationContext: Context = requireContext()

        binding.codeTextView.setOnClickListener(this)
        binding.nextButton.setOnClickListener(this)

        val codeAdapter =
            ArrayAdapter(phoneVerificationContext, R.layout.list_item, dialCodes)
        val codeDropdown: AutoCompleteTextView = this.binding.codeDropdown
        codeDropdown.setAdapter(codeAdapter)


        // A provider scoped to this fragment returns the existing view model while the fragment
        // lives, so the factory and its Repository are only used when none exists yet.
        val viewModelFactory = PhoneVerificationViewModelFactory(Repository())
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(
            PhoneVerificationViewModel::class.java
        )
        // The view is the lifecycle owner, so this observer is removed when the view is destroyed.
        viewModel.verificationOutcome.observe(
            viewLifecycleOwner,
            PhoneVerificationObserverAdapter {
                // Identity check: an outcome already handled, such as the value redelivered to a
                // new observer, is skipped so the transaction below is not committed a second
                // time.
                if (it === handledOutcome) return@PhoneVerificationObserverAdapter
                handledOutcome = it
                val outcome = PhoneVerificationSubmit(it)
                when (outcome.code) {
                    428 -> {
                        // findViewById on the activity gives null when its layout has no
                        // registrationKey view, and then only the navigation runs.
                        val summary = this.requireActivity().findViewById<TextView>(R.id.registrationKey)
                        if(summary != null){
                            summary.text = outcome.verifiedKey
                        }
                        // addToBackStack lets back return here, where handledOutcome stops the
                        // redelivered 428 from navigating again.
                        requireFragmentManager().beginTransaction()
                            .replace(
                                R.id.registrationContainer,
                                EmailVerificationFragment()
                            )
                            .addToBackStack(null)
                            .commit()
                    }
                    401 -> {
                        Toast.makeText(
                            phoneVerificationContext,
                            "Verification code is incorrect!",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.codeTextView -> codeDropdown()
            // getLong gives 0 when the arguments hold no registrationKey entry.
            R.id.nextButton -> viewModel.verifyKey(
                binding.verificationKey.text.toString(),
                this.requireArguments().getLong("registrationKey")
            )
        }
    }

    /**
     * Swaps the static code label for the input layout and opens its suggestions at once.
     */
    private fun codeDropdown() {
        binding.codeInputLayout.visibility = View.VISIBLE
        binding.codeTextView.visibility = View.GONE
        binding.codeDropdown.showDropDown()

    }
}
