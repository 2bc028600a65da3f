/*
 * Shows the signed-in user's account screen from two parcelable account objects passed in
 * arguments, and sends notification preference changes back to the server. onCreate reads the
 * arguments, onViewCreated fills the views and attaches listeners, and each switch toggle starts a
 * coroutine on the IO dispatcher that calls setAccount. setAccount sends a PATCH request and then
 * returns to the main thread, either handing the parsed result on or showing an error dialog. The
 * fragment's MainScope is cancelled in onDestroy, so requests still running when the fragment is
 * destroyed are cancelled with it.
 */
package quavebex.sk.cityapp.centralmountains.module.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.account.io.JsonHandler
import quavebex.sk.cityapp.centralmountains.module.account.model.Account
import quavebex.sk.cityapp.centralmountains.module.account.model.AccountTaskResponse
import quavebex.sk.cityapp.centralmountains.module.wallet.fragment.WalletFragment
import quavebex.sk.cityapp.centralmountains.module.wallet.model.Account as AccountDetail
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.util.ActionBarUtil
import quavebex.sk.cityapp.centralmountains.util.NumberFormatUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_ACCOUNT = "account"
private const val ARG_ACCOUNT_DETAIL = "accountDetail"

/**
 * Implements CoroutineScope through MainScope, so a bare launch in this class starts on the main
 * dispatcher unless another dispatcher is passed.
 */
class UserDataFragment : Fragment(), CoroutineScope by MainScope() {
    private var account: Account? = null
    private var accountDetail: AccountDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields stay null, and onViewCreated then throws at its first
        // non-null assertion, so the fragment must be built through newInstance.
        arguments?.let {
            account = it.getParcelable(ARG_ACCOUNT)
            accountDetail = it.getParcelable(ARG_ACCOUNT_DETAIL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_user_data,
            container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val emailTextView = view.findViewById<TextView>(R.id.emailTextView)
        val addressTextView = view.findViewById<TextView>(R.id.addressTextView)
        val pushSwitch = view.findViewById<SwitchCompat>(R.id.pushSwitch)
        val emailSwitch = view.findViewById<SwitchCompat>(R.id.emailSwitch)
        val soundSwitch = view.findViewById<SwitchCompat>(R.id.soundSwitch)
        val walletSubMenu = view.findViewById<ConstraintLayout>(R.id.walletLayout)
        val walletValueTextView = view.findViewById<TextView>(R.id.walletTextView)
        val phoneNumberTextView = view.findViewById<TextView>(R.id.phoneNumberTextView)

        emailTextView.text = account?.email
        // An address stored as the literal text "null" is replaced by a fixed fallback label; a
        // real null address is still passed through as null.
        val address = if (account?.address == "null") {
            "Kosice"
        } else {
            account?.address
        }
        addressTextView.text = address
        // The switches are set before any listener is attached, so filling in the initial state
        // does not send a PATCH.
        pushSwitch.isChecked = account!!.notificationPush
        emailSwitch.isChecked = account!!.notificationEmail
        soundSwitch.isChecked = account!!.notificationSound
        // The amount is formatted to two decimal places and followed by the unit, for example
        // amount 5 with unit "EUR" gives "5.00 EUR".
        val formattedValue = NumberFormatUtils.format2DecimalPlaces(accountDetail!!.amount) + " " + accountDetail!!.unit
        walletValueTextView.text = formattedValue
        phoneNumberTextView.text = "+" + accountDetail?.name

        // Each switch sends only its own flag ("push", "email" or "sound") with the new checked
        // state, off the main thread.
        pushSwitch.setOnCheckedChangeListener { _, isChecked ->
            launch(Dispatchers.IO) {
                setAccount(account!!.idString, "push", isChecked)
            }
        }

        emailSwitch.setOnCheckedChangeListener { _, isChecked ->
            launch(Dispatchers.IO) {
                setAccount(account!!.idString, "email", isChecked)
            }
        }

        soundSwitch.setOnCheckedChangeListener { _, isChecked ->
            launch(Dispatchers.IO) {
                setAccount(account!!.idString, "sound", isChecked)
            }
        }

        // Turns on the action bar back button before opening the wallet screen through
        // MainActivity, so the host activity must be a MainActivity.
        walletSubMenu.setOnClickListener {
            ActionBarUtil.showActionBarBackButton(activity as MainActivity, true)
            (activity as MainActivity).replaceFragment(
                WalletFragment.newInstance(), "WalletFragment", null, null,
                null, null)
        }
    }

    /**
     * Cancelling the scope before the superclass call stops any PATCH coroutines that are still
     * running.
     */
    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    private fun setDataToParent(accountTaskResponse: AccountTaskResponse) {}

    /**
     * Builds a JSON:API style body; for id "42", kind "push" and value true it sends
     * {"data":{"type":"app/customer","id":"42","attributes":{"notifications":{"push":true}}}} to
     * /v1/app/customer/42. requireContext needs the fragment to still be attached, otherwise it
     * throws IllegalStateException.
     */
    private suspend fun setAccount(id: String, kind: String, value: Boolean) {
        val params = "/v1/app/customer/$id"
        val body = JSONObject()
        val data = JSONObject()
        data.put("type", "app/customer")
        data.put("id", id)

        val attributes = JSONObject()
        val notifications = JSONObject()
        notifications.put(kind, value)
        attributes.put("notifications", notifications)

        data.put("attributes", attributes)
        body.put("data", data)


        val taskResponse: TaskResponse
        val requestTaskResponse =
            RequestHandler.handleRequestV2(
                requireContext(), params, RequestHandler.TOKEN_REQUIRE_USE, "PATCH",
            body.toString())
        // Only a 200 response with a body is parsed. Any other response keeps its own status code,
        // so the dialog below shows for it.
        if (requestTaskResponse.responseCode == 200 && requestTaskResponse.body != null) {
            taskResponse = try {
                val jsonObject = JSONObject(requestTaskResponse.body)
                JsonHandler.parseAccounts(jsonObject)
            } catch (e: JSONException) {
                // A 200 response whose body is not valid JSON is turned into code 410, which also
                // leads to the error dialog.
                TaskResponse(410)
            }
        } else {
            taskResponse = TaskResponse(requestTaskResponse.responseCode)
        }

        // UI work has to run on the main thread, so the result is handled after switching back
        // from IO.
        withContext(Dispatchers.Main) {
            if (taskResponse.code == 200) {
                // This cast relies on parseAccounts returning an AccountTaskResponse whenever its
                // code is 200.
                setDataToParent(taskResponse as AccountTaskResponse)
            } else {
                (activity as? MainActivity)?.supportFragmentManager?.let { fragmentManager ->
                    // Show the message dialog fragment
                    val title =
                        requireContext().getString(R.string.user_data_dialog_title_account_failed_my_account)
                    val message =
                        requireContext().getString(R.string.user_data_dialog_message_account_failed_my_account)
                    // Uses the same title and message for every failure code.
                    val dialog = SimpleMessageDialogFragment.newInstance(title, message)
                    dialog.show(fragmentManager, "SimpleMessageFragment")
                }
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with both objects stored as parcelables under the keys that
         * onCreate reads back.
         */
        @JvmStatic
        fun newInstance(account: Account, accountDetail: AccountDetail) =
            UserDataFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ACCOUNT, account)
                    putParcelable(ARG_ACCOUNT_DETAIL, accountDetail)
                }
            }
    }
}
