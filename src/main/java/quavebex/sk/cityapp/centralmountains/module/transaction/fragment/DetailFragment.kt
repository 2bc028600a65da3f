/*
 * A bottom sheet that shows one transaction passed in through its arguments and, in the
 * background, sends a GET request to that transaction's url. newInstance stores the transaction as
 * a Parcelable, onCreate reads it back and starts the request on the IO dispatcher, and
 * onViewCreated fills the views from the same object. The request's coroutine runs in the
 * fragment's own MainScope, which onDestroy cancels. On a status code other than 200, a message
 * dialog is shown.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionData
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ARG_TRANSACTION = "transaction"

class DetailFragment : BottomSheetDialogFragment(), CoroutineScope by MainScope() {

    companion object {

        @JvmStatic
        fun newInstance(transaction: TransactionData) =
            DetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TRANSACTION, transaction)
                }
            }
    }

    private var transaction: TransactionData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves transaction null, and then the !! in the launched block
        // throws, as it does for a null url.
        arguments?.let { transaction = it.getParcelable(ARG_TRANSACTION) }
        launch(Dispatchers.IO) {
            transaction(transaction!!.url!!)
        }
    }

    override fun onDestroy() {
        // Cancelling the scope stops a pending request, so its Main-thread block does not run
        // after the fragment is destroyed.
        cancel()
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transaction_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val nameTextView = view.findViewById<TextView>(R.id.nameTextView)
        val descriptionTextView = view.findViewById<TextView>(R.id.descriptionTextView)
        val valueTextView = view.findViewById<TextView>(R.id.valueTextView)
        val dateTextView = view.findViewById<TextView>(R.id.dateTextView)
        val nameTitleTextView = view.findViewById<TextView>(R.id.nameTitleTextView)
        val nameAccountTextView = view.findViewById<TextView>(R.id.nameAccountTextView)

        // A name equal to the text "null" is replaced by the generic label; a null name makes
        // equals false and sets null text.
        nameTextView.text = if (transaction?.name.equals("null")) {
            getString(R.string.detail_transaction_description_name_transactions)
        } else {
            transaction?.name
        }

        // Only positive amounts count as received, shown in black with the sender label. Zero and
        // negative amounts take the paid branch in red, so 25 is black while 0 and -25 are red.
        if (transaction?.amount!! > 0) {
            valueTextView.setTextColor(Color.BLACK)
            descriptionTextView.text =
                getString(R.string.detail_transaction_description_recieve_transactions)
            nameTitleTextView.text =
                getString(R.string.detail_transaction_description_sender_transactions)
        } else {
            valueTextView.setTextColor(Color.RED)
            descriptionTextView.text =
                getString(R.string.detail_transaction_description_paid_transactions)
            nameTitleTextView.text =
                getString(R.string.detail_transaction_description_recipient_transactions)
        }

        valueTextView.text = transaction?.amount.toString() + " " + transaction?.unit
        nameAccountTextView.text = transaction?.accountName

        // The regex keeps the first three fraction digits and drops the next three, so ".123456Z"
        // becomes ".123Z" and those digits are read as milliseconds. An input that does not match
        // the pattern makes parse throw.
        val serverDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.ENGLISH)
        val date = serverDateFormat.parse(transaction!!.date.replace(Regex("(\\.\\d{3})\\d{3}"), "\$1"))
        val displayDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ENGLISH)
        dateTextView.text = displayDateFormat.format(date)

        // The image view is left untouched when there is no icon.
        if (transaction!!.icon != null) {
            val glide = Glide.with(requireContext())
            glide.load(transaction!!.icon).into(imageView)
        }
    }

    /**
     * This runs on the IO dispatcher and switches to Main only to show the dialog. The dialog
     * appears only when the host activity is MainActivity.
     */
    private suspend fun transaction(uri: String) {
        val response = RequestHandler.handleRequestV2(requireContext(), uri, RequestHandler.TOKEN_REQUIRE_USE, "GET", null)
        val taskResponse = TaskResponse(response.responseCode)
        withContext(Dispatchers.Main) {
            if (taskResponse.code != 200) {
                val fragmentManager = (activity as? MainActivity)?.supportFragmentManager
                if (fragmentManager != null) {
                    SimpleMessageDialogFragment.newInstance(
                        requireContext().getString(R.string.transaction_dialog_title_transaction_failed_transactions),
                        requireContext().getString(R.string.transaction_dialog_message_transaction_failed_transactions)
                    ).show(fragmentManager, "SimpleMessageFragment")
                }
            }
        }
    }
}
