/*
 * Keeps the Payment handed to it and shows the fragment_main layout. newInstance writes the
 * Payment into a new arguments Bundle under ARG_PAYMENT and onCreate reads it back, so the
 * fragment has to be built through newInstance.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Payment

private const val ARG_PAYMENT = "payment"

class MainFragment : Fragment() {

    private lateinit var payment: Payment

    companion object {

        @JvmStatic
        fun newInstance(payment: Payment) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PAYMENT, payment)
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no arguments were set, and the cast throws when the payment
        // entry is missing.
        payment = requireArguments().getParcelable<Payment>(ARG_PAYMENT) as Payment
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

}
