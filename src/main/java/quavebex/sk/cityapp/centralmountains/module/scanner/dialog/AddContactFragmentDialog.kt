/*
 * Asks whether to save a scanned payee's phone number as a contact, then opens the payment screen
 * for the Payment it was built with. newInstance puts both values into the arguments bundle.
 * onCreate reads them back, and onCreateDialog uses them for the title, the message and the
 * contact intent. Both buttons end in openPayment.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.module.payreceive.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Payment

/**
 * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_PAYMENT = "payment"
private const val ARG_PHONE_NUMBER = "phoneNumber"

/**
 * Offers to save the payee's phone number, which is not yet among the contacts, and then goes on
 * to the payment either way.
 */
class AddContactFragmentDialog : DialogFragment() {
    private lateinit var phoneNumber: String
    private lateinit var payment: Payment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments must have been set through newInstance; if either is missing, this line
        // throws.
        phoneNumber = requireArguments().getString(ARG_PHONE_NUMBER)!!
        payment = requireArguments().getParcelable<Payment>(ARG_PAYMENT)!!
    }

    /**
     * Closing the dialog without a button, for example with Back, calls neither listener, so the
     * payment screen does not open.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(payment.sendTo)
            .setMessage("Add $phoneNumber to your contacts?")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                // The system contacts app saves the contact, prefilled with the payee's name and
                // phone.
                val intent = Intent(ContactsContract.Intents.Insert.ACTION).apply {
                    type = ContactsContract.RawContacts.CONTENT_TYPE
                    putExtra(ContactsContract.Intents.Insert.NAME, payment.sendTo)
                    putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
                }
                // If no app handles the insert action, the exception is only logged and the
                // payment still opens.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
                // Runs as soon as the contacts screen is started and does not wait for the contact
                // to be saved.
                openPayment()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                openPayment()
            }
            .create()
    }

    /**
     * Does nothing unless the host is MainActivity; otherwise it opens the payment under the
     * back-stack name payReceiveFragment.
     */
    private fun openPayment() {
        (activity as? MainActivity)?.replaceFragment(MainFragment.newInstance(payment), "payReceiveFragment", null, null, null, null)
    }

    companion object {
        @JvmStatic
        fun newInstance(phoneNumber: String, payment: Payment) =
            AddContactFragmentDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_PHONE_NUMBER, phoneNumber)
                    putParcelable(ARG_PAYMENT, payment)
                }
            }
    }
}
