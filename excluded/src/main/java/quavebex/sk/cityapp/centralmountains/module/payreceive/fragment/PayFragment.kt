/*
 * Shows the fragment_pay layout; newInstance builds it with the given Payment, which may be null,
 * stored in its arguments under ARG_PAYMENT.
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
private const val ARG_ACCOUNTS = "accounts"

class PayFragment : Fragment() {
    private var payment: Payment? = null

    companion object {
        /**
         * A null payment is accepted and written under the key as null.
         */
        @JvmStatic
        fun newInstance(payment: Payment?) =
            PayFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PAYMENT, payment)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pay, container, false)
    }
}
