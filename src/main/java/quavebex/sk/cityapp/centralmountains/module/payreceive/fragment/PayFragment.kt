/*
 * Bottom sheet that takes a payment through three panels: information (recipient, amount, message,
 * payer account), fingerprint authorization and success, with a progress overlay above them. The
 * transfer button posts the transaction. On success the parent MainFragment receives the id and
 * calls setAuthorization, and after its own sign request it calls signSuccessful. In onCreate an
 * AES key is created in the Android key store, and a cipher bound to it is wrapped in a
 * FingerprintManager.CryptoObject for the fingerprint prompt. A recipient can also come from
 * contacts: SelectAccountDialogFragment calls setAccount.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.fragment

import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.payreceive.data.FingerprintHandler
import quavebex.sk.cityapp.centralmountains.module.chat.model.User
import quavebex.sk.cityapp.centralmountains.module.payreceive.adapter.SpinnerArrayAdapter
import quavebex.sk.cityapp.centralmountains.module.payreceive.dialog.SelectAccountDialogFragment
import quavebex.sk.cityapp.centralmountains.module.payreceive.io.JsonHandler
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Account
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Payment
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.TransactionTaskResponse
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.util.ArrayList

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PayFragment : BottomSheetDialogFragment(), CoroutineScope by MainScope() {

	/**
	 * Implemented by the parent fragment; MainFragment answers onSignClick by sending the sign
	 * request.
	 */
	interface OnClickListener {
		fun onSignClick()
	}

	/**
	 * Key store alias shared by generateKey and cipherInit.
	 */
	private val KEY_NAME = "example_key"
	lateinit var callback: OnClickListener
	var payment: Payment? = null
	/**
	 * Dereferenced with !! in onViewCreated; newInstance takes a non-null list, so sheets built
	 * through it have one.
	 */
	var accounts: ArrayList<Account>? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// setStyle has to run before the dialog is created, which is why it sits in onCreate.
		setStyle(STYLE_NORMAL, R.style.DialogStyle)
		arguments?.let {
			payment = it.getParcelable("payment")
			accounts = it.getParcelableArrayList("accounts")
		}
		// The cast throws when the parent does not implement OnClickListener, so the sheet has to
		// be shown from such a fragment's child fragment manager, as MainFragment does.
		callback = parentFragment as PayFragment.OnClickListener

		// A hard cast: without a context, onCreate throws here.
		keyguardManager = context?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

		(context?.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager)?.let { fingerprintManager = it }
		// Key creation comes first because cipherInit loads that key by KEY_NAME.
		generateKey()
		cipherInit()

		// Without a key store the cipher stays unset, and the finger is read without a crypto object.
		if (::cipher.isInitialized) cryptoObjects = FingerprintManager.CryptoObject(cipher)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_pay_receive_pay, container, false)
	}

	private lateinit var progressLayout: ConstraintLayout
	private lateinit var informationLayout: ConstraintLayout
	private lateinit var authorizationLayout: ConstraintLayout
	private lateinit var successLayout: ConstraintLayout

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		progressLayout = view.findViewById(R.id.progressLayout)

		val transferButton = view.findViewById<Button>(R.id.transferButton)
		val fingerprintImageView = view.findViewById<ImageView>(R.id.fingerprintImageView)
		val closeButton = view.findViewById<Button>(R.id.closeButton)

		informationLayout = view.findViewById(R.id.informationLayout)
		authorizationLayout = view.findViewById(R.id.authorizationLayout)
		successLayout = view.findViewById(R.id.successLayout)

		val messageEditText = informationLayout.findViewById<EditText>(R.id.messageEditText)
		val addImageView = informationLayout.findViewById<ImageView>(R.id.addImageView)
		nameEditText = informationLayout.findViewById(R.id.nameEditText)
		val amountEditText = informationLayout.findViewById<EditText>(R.id.amountEditText)

		progressLayout.apply {
			// The overlay takes the information panel's height so that it covers that panel while
			// a request runs.
			layoutParams = progressLayout.layoutParams.apply {
				height = informationLayout.layoutParams.height
			}
		}

		val selectSpinner = informationLayout.findViewById<Spinner>(R.id.selectSpinner)
		// Accounts go into the spinner in list order; the position picked here indexes accounts
		// again when the transfer is posted.
		selectSpinner.adapter = SpinnerArrayAdapter(requireContext(), accounts!!)
		for (i in 0 until accounts!!.size) {
			// Preselects the first account flagged selected; with none flagged, the spinner stays
			// on position 0. The false skips the selection animation.
			if (accounts!![i].selected) {
				selectSpinner.setSelection(i, false)
				break
			}
		}

		addImageView.setOnClickListener {
			// Shown in this sheet's child fragment manager so the dialog's parentFragment is this
			// sheet and its pick reaches setAccount.
			SelectAccountDialogFragment.newInstance(
				"",
				""
			).show(childFragmentManager, "payReceiveSelectAccountDialogFragment")
		}

		if (payment != null) {
			val amountEditText = informationLayout.findViewById<EditText>(R.id.amountEditText)
			nameEditText.setText(payment?.sendTo)
			// An amount of zero or less leaves the field empty; for example, 12.5 is shown as
			// "12.5 €", the form the transfer button parses back.
			if (payment!!.amount > 0) {
				amountEditText.setText("${payment?.amount} €")
			}
		}

		transferButton.setOnClickListener {
			val text = amountEditText.text.toString()
			// The amount field is filled as "<amount> €", so only the text before the first space
			// is parsed. For example, "12.5 €" gives 12.5. Text with no space is parsed whole, a
			// comma is read as the decimal point, and non-numeric text is ignored.
			val amount = (if (text.indexOf(" ") != -1) {

				text.substring(0, text.indexOf(" ")).replace(',', '.')
			} else {
				text.replace(',', '.')
			}).toDoubleOrNull() ?: return@setOnClickListener

			// The parsed amount overwrites the payment's, so the authorization and success panels
			// show what was typed.
			payment?.amount = amount
			// With no payment, neither passed in nor picked from contacts, the click stops here
			// and nothing is sent.
			val current = payment ?: return@setOnClickListener

			launch(Dispatchers.IO) {
				// From and to are the selected spinner account's id and the payment's sendToId;
				// qrBody is null for a contact picked through setAccount.
				postTransaction(
					current.amount,
					messageEditText.text.toString(),
					accounts!!.get(selectSpinner.selectedItemPosition).id,
					current.sendToId,
					current.qrBody
				)
			}

			// Runs before the result can arrive: the response switches to the main thread, which
			// is busy with this click until it returns, so the overlay cannot be hidden before it
			// is shown.
			setProgress(true)
		}
		// Signing starts only once the fingerprint is accepted (FingerprintHandler shows progress
		// until the parent calls setAuthorization or signSuccessful, which both hide it).
		fingerprintImageView.setOnClickListener {
			// Without a FingerprintManager the tap does nothing; cryptoObjects may still be null
			// here when no cipher was built.
			if (::fingerprintManager.isInitialized) FingerprintHandler(this).startAuth(fingerprintManager, cryptoObjects)
		}
		closeButton.setOnClickListener {
			dismiss()
		}
	}

	/**
	 * Hides progress and information, then shows recipient and amount; for example, amount 12.5
	 * gives "€12.5".
	 */
	fun setAuthorization() {
		setProgress(false)
		informationLayout.visibility = View.GONE

		val nameTextView = authorizationLayout.findViewById<TextView>(R.id.nameTextView)
		val amountTextView = authorizationLayout.findViewById<TextView>(R.id.amountTextView)
		authorizationLayout.visibility = View.VISIBLE
		nameTextView.text = payment?.sendTo
		amountTextView.text = "€" + payment?.amount
	}

	/**
	 * Last panel; for example, amount 12.5 reads "Payment of €12.5 successfully sent".
	 */
	fun signSuccessful() {
		setProgress(false)

		authorizationLayout.visibility = View.GONE
		successLayout.visibility = View.VISIBLE
		val infoTextView = successLayout.findViewById<TextView>(R.id.infoTextView)
		infoTextView.text = "Payment of €${payment?.amount} successfully sent"
	}

	fun setProgress(show: Boolean) {
		if (show) {
			progressLayout.visibility = View.VISIBLE
		} else {
			progressLayout.visibility = View.GONE
		}
	}

	private lateinit var keyguardManager: KeyguardManager
	/**
	 * Stays unset on devices without the fingerprint service, which the tap handler checks.
	 */
	private lateinit var fingerprintManager: FingerprintManager
	private lateinit var keyStore: KeyStore
	private lateinit var keyGenerator: KeyGenerator
	private lateinit var cipher: Cipher
	private lateinit var nameEditText: EditText
	private var cryptoObjects: FingerprintManager.CryptoObject? = null


	/**
	 * Each step has its own try, so one failure only prints a trace. When getInstance fails, the
	 * later use of the unset lateinit throws UninitializedPropertyAccessException, which the last
	 * catch also takes. The key is AES for CBC with PKCS7 padding and requires user
	 * authentication.
	 */
	private fun generateKey() {
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore")
		} catch (e: java.lang.Exception) {
			e.printStackTrace()
		}
		try {
			keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
		} catch (e: NoSuchAlgorithmException) {
			e.printStackTrace()
		} catch (e: NoSuchProviderException) {
			e.printStackTrace()
		}

		try {
			keyStore.load(null)
			keyGenerator.init(KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or
					KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
				.setUserAuthenticationRequired(true)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
				.build())
			keyGenerator.generateKey()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}


	/**
	 * Builds an AES/CBC/PKCS7Padding cipher and initializes it for encryption with the key under
	 * KEY_NAME. A missing alias makes getKey return null and the cast throw, which is caught and
	 * printed.
	 */
	private fun cipherInit() {
		try {
			cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
		} catch (e: java.lang.Exception) {
			e.printStackTrace()
		}
		try {
			keyStore.load(null)
			val key = keyStore.getKey(KEY_NAME, null) as SecretKey
			cipher.init(Cipher.ENCRYPT_MODE, key)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Called by SelectAccountDialogFragment with the picked contact. It builds a new Payment with
	 * the contact's name, the account of its first number that has one, amount 0 and no QR, so a
	 * later transfer carries no qr relationship.
	 */
	fun setAccount(contact: User) {
		nameEditText.setText(contact.mName)

		var account: String? = null
		for (number in contact.numbers) {
			val acc = number.account
			if (acc != null) {
				account = acc
				break
			}
		}
		// The !! calls throw for a contact without a name or without any account; the select
		// dialog lists only contacts that have an account.
		payment = Payment(contact.mName!!, account!!, 0.0, ArrayList(), null, null)
		payment?.sendTo = contact.mName!!
		payment?.qrBody = null
	}

	/**
	 * Sends the transaction. On a 2xx with a readable data.id, it hands that id to the
	 * MainFragment shown in the activity's contentLayout.
	 */
	suspend fun postTransaction(
		value: Double,
		note: String?,
		from: String?,
		to: String?,
		qr: String?
	) {

		// Body example:
		// {"data":{"type":"app/transactions","attributes":{"amount":{"value":12.5,"unit":"EUR"},"note":"rent"},"relationships":{"accounts":{"data":{"from":{"id":"a1"},"to":[{"id":"b2"}]}},"qr":{"data":{"id":"q"}}}}}.
		// A null note or id is dropped, since JSONObject.put removes the key for a null value.
		val json = JSONObject()
		val data = JSONObject()
		data.put("type", "app/transactions")
		val attributes = JSONObject()
		val jsonAmount = JSONObject()
		jsonAmount.put("value", value)
		jsonAmount.put("unit", "EUR")
		attributes.put("amount", jsonAmount)
		attributes.put("note", note)
		data.put("attributes", attributes)
		val relationships = JSONObject()
		val accounts = JSONObject()
		accounts.put("from", JSONObject().put("id", from))
		accounts.put("to", JSONArray().put(JSONObject().put("id", to)))
		relationships.put("accounts", JSONObject().put("data", accounts))
		// The qr relationship is added only when a QR body exists.
		qr?.let {
			val qrJson = JSONObject()
			qrJson.put("id",qr)
			relationships.put("qr", JSONObject().put("data", qrJson))
		}
		data.put("relationships", relationships)
		json.put("data", data)

		val response = RequestHandler.handleRequestV2(requireContext(), "/v1/app/transactions", RequestHandler.TOKEN_REQUIRE_USE, "POST", json.toString())
		// Any 2xx with a body counts; a body without data.id becomes code 410.
		val taskResponse: TaskResponse = if (response.responseCode in 200..299 && response.body != null) {
			try {
				val id = JsonHandler.parseTransactionResponse(JSONObject(response.body))
				TransactionTaskResponse(response.responseCode, id)
			} catch (e: JSONException) {
				TaskResponse(410)
			}
		} else {
			TaskResponse(response.responseCode)
		}
		// merge to the main thread
		withContext(Dispatchers.Main) {
			setProgress(false)

			if (taskResponse.code in 200..299) {
				val fragment = (this@PayFragment.activity as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
				// When the content area holds any other fragment, the id is dropped and this sheet
				// stays on its information panel.
				if (fragment is MainFragment) {
					fragment.setTransactionId((taskResponse as TransactionTaskResponse).id)
				}
			} else {
				// Failures show a dialog through the activity's fragment manager, with its title
				// and text taken from string resources.
				val fragmentManager = (this@PayFragment.activity as? MainActivity)?.supportFragmentManager
				if (fragmentManager != null) {
					val title: String = requireContext().getString(R.string.pay_receive_dialog_title_scan_qr_failed_pay_receive)
					val message: String = requireContext().getString(R.string.pay_receive_dialog_message_scan_qr_failed_pay_receive)

					SimpleMessageDialogFragment.newInstance(title, message).show(fragmentManager, "SimpleMessageFragment")
				}
			}
		}
	}

	companion object {

		@JvmStatic
		fun newInstance(payment: Payment?, accounts: ArrayList<Account>): PayFragment {
			val fragment = PayFragment()
			val args = Bundle()
			args.putParcelable("payment", payment)
			args.putParcelableArrayList("accounts", accounts)
			fragment.arguments = args
			return fragment
		}
	}
}
