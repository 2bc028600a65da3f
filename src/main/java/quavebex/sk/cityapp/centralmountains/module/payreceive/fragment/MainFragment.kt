/*
 * Receive and pay screen built around a QR code. With no Payment in its arguments it requests a QR
 * image, optionally for an amount, together with the payer accounts from /v1/app/qr. With a
 * Payment it shows that QR and opens PayFragment straight away. PayFragment reports back through
 * this fragment: a successful transaction reaches setTransactionId, onSignClick (its
 * OnClickListener callback) sends the sign request, and setSign then moves the sheet to its
 * success panel. Network calls run on Dispatchers.IO in this fragment's MainScope and switch to
 * the main thread only to touch views.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.RequestResponse
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Account
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Payment
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.QRTaskResponse
import quavebex.sk.cityapp.centralmountains.util.ActionBarUtil

import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class MainFragment : Fragment(),
    CoroutineScope by MainScope(),
    PayFragment.OnClickListener {
    /**
     * Null when the screen generates its own QR; set when the fragment was opened with a payment.
     */
    private var payment: Payment? = null
    private lateinit var progressLayout: ConstraintLayout
    private lateinit var qrImageView: ImageView
    /**
     * Payer accounts handed to every PayFragment opened here; filled from the payment or from each
     * successful QR response.
     */
    private val accounts = ArrayList<Account>()
    /**
     * Set by setTransactionId after PayFragment's transaction request succeeds; onSignClick needs
     * it.
     */
    private var transactionId: String? = null
    /**
     * The QR request in flight, kept so a newer request can cancel it.
     */
    private var qrJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            payment = it.getParcelable("payment")
        }
        if (payment == null) {
            // Started in onCreate so the request runs while the view is being built; onViewCreated
            // shows the progress overlay that the response hides.
            qrJob = launch(Dispatchers.IO) {
                getQRImage(null)
            }
        } else {
            // Copies the payment's accounts so PayFragment receives the same list that QR
            // responses refill.
            accounts.addAll(payment!!.accounts)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast throws when the host activity is not a MainActivity.
        ActionBarUtil.showActionBarBackButton(activity as MainActivity, true)
        return inflater.inflate(R.layout.fragment_pay_receive_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressLayout = view.findViewById(R.id.progressLayout)
        qrImageView = view.findViewById(R.id.qrImageView)
        val titleTextView = view.findViewById<TextView>(R.id.qrTextView)
        val amountEditText = view.findViewById<EditText>(R.id.amountEditText)
        val amountUnitTextView = view.findViewById<TextView>(R.id.amountUnitTextView)
        val amountButton = view.findViewById<Button>(R.id.amountButton)
        val transferButton = view.findViewById<Button>(R.id.transferButton)

        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        // Integer division runs first, so the QR takes about five ninths of the screen width; for
        // 1080 px, 1080 / 9 = 120 and 120 * 5 = 600.
        qrImageView.layoutParams.width = metrics.widthPixels / 9 * 5

        if (payment == null) {
            // Waits for the QR requested in onCreate.
            setProgress(true)
        } else {
            titleTextView.setText(R.string.pay_recieve_scanned_qr_pay_receive)
            Glide.with(requireContext()).load(payment?.qrImage).into(qrImageView)
            // With a given payment, the pay sheet opens without waiting for a tap. It is tagged
            // "payDialogFragment" so that setTransactionId and setSign can find it.
            val dialogFragment = PayFragment.newInstance(payment, accounts)
            dialogFragment.show(childFragmentManager, "payDialogFragment")
        }

        transferButton.setOnClickListener {
            // Opens the sheet with the current payment, which may be null; PayFragment then needs
            // a recipient picked from contacts before it sends anything.
            val dialogFragment = PayFragment.newInstance(payment, accounts)
            dialogFragment.show(childFragmentManager, "payDialogFragment")
        }
        amountButton.setOnClickListener {
            amountEditText.visibility = View.VISIBLE
            amountUnitTextView.visibility = View.VISIBLE
        }
        amountEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text, unparseable text and values of zero or less all fall back to a QR
                // without an amount. Every edit launches its own request, and the earlier one is
                // cancelled.
                if (s == null || s.isEmpty()) {
                    sendQrRequest(null)
                } else {
                    val value = s.toString().toDoubleOrNull()
                    if (value == null || value <= 0) {
                        sendQrRequest(null)
                        return
                    }
                    sendQrRequest(value)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onSignClick() {
        launch(Dispatchers.IO) {
            // The !! throws when no transaction id was stored yet, that is, before
            // setTransactionId has run.
            signTransaction(transactionId!!)
        }
    }

    /**
     * Called on the main thread from getQRImage with the parsed response.
     */
    fun setQR(qrImage: String, accounts: ArrayList<Account>) {
        Glide.with(requireContext()).load(qrImage).into(qrImageView)
        setProgress(false)
        // Replaces the contents of the existing list with the received accounts.
        this.accounts.clear()
        this.accounts.addAll(accounts)
    }

    /**
     * Called on the main thread by PayFragment after its transaction request succeeds. When the
     * sheet was already closed, the lookup gives null and only the id is kept.
     */
    fun setTransactionId(id: String) {
        transactionId = id
        (childFragmentManager.findFragmentByTag("payDialogFragment") as? PayFragment)
            ?.setAuthorization()
    }

    /**
     * Called after a 200 from the sign request; forwards to the open sheet, if any.
     */
    fun setSign() {
        (childFragmentManager.findFragmentByTag("payDialogFragment") as? PayFragment)
            ?.signSuccessful()
    }

    fun setProgress(isVisible: Boolean) {
        if (isVisible) progressLayout.visibility = View.VISIBLE
        else progressLayout.visibility = View.GONE
    }

    private fun sendQrRequest(
        amount: Double?
    ) {
        // Cancellation takes effect at the old job's next suspension point, such as its switch to
        // the main thread. A stale response is then dropped instead of replacing the QR for a
        // newer amount.
        qrJob?.cancel()
        qrJob = launch(Dispatchers.IO) {
            getQRImage(amount)
        }
    }

    private suspend fun getQRImage(amount: Double?) {
        // Body example for amount 12.5:
        // {"data":{"type":"app/qr","attributes":{"amount":{"value":12.5,"unit":"EUR"}}}}; with no
        // amount the attributes object is left out.
        val urlPath = "/v1/app/qr"
        val method = "POST"
        val payloadObject = JSONObject()
        val dataObject = JSONObject()
        dataObject.put("type", "app/qr")
        if (amount != null) {
            val value = JSONObject()
            value.put("value", amount)
            value.put("unit", "EUR")
            val attributesObject = JSONObject()
            attributesObject.put("amount", value)
            dataObject.put("attributes", attributesObject)
        }
        payloadObject.put("data", dataObject)
        val payload = payloadObject.toString()
        val response: RequestResponse =
            RequestHandler.handleRequestV2(
                requireContext(),
                urlPath,
                RequestHandler.TOKEN_REQUIRE_USE,
                method,
                payload
            )
        // Both 200 and 201 with a body count as success, and either becomes code 200 below.
        val taskResponse =
            if (response.responseCode in 200..201 && response.body != null) {
                try {
                    val bodyObject = JSONObject(response.body!!)
                    // Expected paths are data.attributes.files.png for the image and
                    // data.meta.account.from for the accounts; any missing key throws
                    // JSONException and becomes code 410.
                    val qrImage =
                        bodyObject.getJSONObject("data").getJSONObject("attributes")
                            .getJSONObject("files").getString("png")
                    val accounts = ArrayList<Account>()
                    val jsonArray =
                        bodyObject.getJSONObject("data").getJSONObject("meta")
                            .getJSONObject("account").getJSONArray("from")
                    for (position in 0 until jsonArray.length()) {
                        accounts.add(Account.parseFromJson(jsonArray.getJSONObject(position)))
                    }
                    QRTaskResponse(200, qrImage, accounts)
                } catch (e: JSONException) {
                    // 410 stands for a body that could not be read; the else branch keeps the
                    // server's own code.
                    TaskResponse(410)
                }
            } else {
                TaskResponse(response.responseCode)
            }
        withContext(Dispatchers.Main) {
            // Progress is hidden on both outcomes, before either the QR or the error dialog is
            // shown.
            setProgress(false)
            // On any code but 200, an error dialog naming the code is shown, and only when the
            // host is a MainActivity.
            if (taskResponse.code == 200) {
                setQR(
                    (taskResponse as QRTaskResponse).qrImage,
                    taskResponse.accounts
                )
            } else {
                (activity as? MainActivity)?.supportFragmentManager?.let {
                    SimpleMessageDialogFragment.newInstance(
                        "QR Failed",
                        "Zlyhal request ${taskResponse.code}"
                    )
                        .show(it, "SimpleMessageFragment")
                }
            }
        }
    }

    private suspend fun signTransaction(transactionId: String) {
        val method = "PATCH"
        // Body example for id "t1": {"data":{"type":"app/transactions/sign","id":"t1"}}; the id
        // also appears in the path.
        val urlPath = "/v1/app/transactions/sign/$transactionId"
        val payloadObject = JSONObject()
        val dataObject = JSONObject()
        dataObject.put("type", "app/transactions/sign")
        dataObject.put("id", transactionId)
        payloadObject.put("data", dataObject)
        val payload = payloadObject.toString()
        val response: RequestResponse =
            RequestHandler.handleRequestV2(
                requireContext(), urlPath, RequestHandler.TOKEN_REQUIRE_USE, method,
                payload
            )

        // Only exactly 200 with a body counts as signed; any other code, including 201 or 204,
        // goes to the error dialog.
        val taskResponse =
            if (response.responseCode == 200 && response.body != null) {
                try {
                    TaskResponse(200)
                } catch (e: JSONException) {
                    TaskResponse(410)
                }
            } else {
                TaskResponse(response.responseCode)
            }

        withContext(Dispatchers.Main) {
            setProgress(false)
            if (taskResponse.code == 200) {
                setSign()
            } else {
                (activity as? MainActivity)?.supportFragmentManager?.let {
                    SimpleMessageDialogFragment.newInstance(
                        requireContext().getString(R.string.pay_recieve_dialog_sign_error_title_pay_receive),
                        requireContext().getString(R.string.pay_recieve_dialog_sign_error_message_pay_receive)
                    )
                        .show(it, "SimpleMessageFragment")
                }
            }
        }
    }

    companion object {
        /**
         * A null payment makes onCreate request a fresh QR; a non-null one opens the pay sheet at
         * once.
         */
        @JvmStatic
        fun newInstance(payment: Payment?) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payment", payment)
                }
            }
    }
}
