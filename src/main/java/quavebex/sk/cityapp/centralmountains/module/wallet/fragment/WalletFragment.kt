/*
 * Shows an account's name, full name and credit plus a list of transactions, loaded from two GET
 * requests made when the view is created. Each request runs in its own coroutine on the IO
 * dispatcher. It turns the HTTP result into a TaskResponse-family object, then switches to the
 * main dispatcher to fill the views or show a failure dialog. The coroutines come from the
 * fragment's own MainScope and are cancelled when the view is destroyed, so results never reach
 * views that are gone.
 */
package quavebex.sk.cityapp.centralmountains.module.wallet.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.transaction.io.JsonHandler
import quavebex.sk.cityapp.centralmountains.module.transaction.model.CategoryGroup
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionListTaskResponse
import quavebex.sk.cityapp.centralmountains.module.wallet.adapter.TransactionAdapter
import quavebex.sk.cityapp.centralmountains.module.wallet.model.Account
import quavebex.sk.cityapp.centralmountains.module.wallet.model.AccountDetailTaskResponse
import quavebex.sk.cityapp.centralmountains.util.NumberFormatUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Delegating to MainScope makes launch and withContext available directly; children run under the
 * scope's Job, which is kept alive across view recreation.
 */
class WalletFragment : Fragment(), CoroutineScope by MainScope() {

    /**
     * These view fields are set only in onViewCreated, so setAccount, setTransactionsData and
     * setNoData must not run before it.
     */
    private lateinit var nameTextView: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var creditTextView: TextView
    private lateinit var noTransactionTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
        (activity as MainActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(),R.color.blue_A700)))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneTextView = view.findViewById(R.id.phoneTextView)
        nameTextView = view.findViewById(R.id.nameTextView)
        creditTextView = view.findViewById(R.id.creditTextView)
        recyclerView = view.findViewById(R.id.transactionRecyclerView)
        noTransactionTextView = view.findViewById(R.id.noTransactionTextView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The account request starts only when the activity holds an account id, while the
        // transaction request always starts; the two finish in no fixed order and touch separate
        // views.
        val accountId = (activity as MainActivity).accountId
        if (accountId != null) {
            launch (Dispatchers.IO) {
                accountDetail(accountId)
            }
        }
        launch(Dispatchers.IO) {
            transactions(CategoryGroup(true, null,"/v1/app/transactions"))
        }
    }

    override fun onDestroyView() {
        // cancelChildren stops pending requests without cancelling the scope's Job, so a later
        // onViewCreated can launch again.
        coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    fun setTransactionsData(response: TransactionListTaskResponse) {
        if (response.transactions.isEmpty()) {
            setNoData()
        } else {
            // A new adapter replaces any earlier one on each successful load.
            val adapter = TransactionAdapter(response.transactions, this)
            recyclerView.adapter = adapter
        }
    }

    fun setNoData() {
        noTransactionTextView.visibility = View.VISIBLE
    }

    fun setAccount(account: Account) {
        phoneTextView.text = account.name
        // nameTextView keeps its layout visibility unless fullName is non-empty.
        if (!account.fullName.equals("")) {
            nameTextView.visibility = View.VISIBLE
            nameTextView.text = account.fullName
        }
        // The credit line is the formatted amount, one space, then the unit string.
        val text = NumberFormatUtils.format2DecimalPlaces(account.amount) + " "+account.unit
        creditTextView.text = text
    }

    private suspend fun transactions(group: CategoryGroup) {
        val url = group.url
        val response = RequestHandler.handleRequestV2(requireContext(), uri = url, requireToken = RequestHandler.TOKEN_REQUIRE_USE, requestMethod = "GET", requestParams = null)
        val taskResponse: TaskResponse = if (response.responseCode == 200 && response.body != null) {
            try {
                // A body that is not valid JSON becomes code 410, which goes down the same failure
                // path as an HTTP error.
                JsonHandler.parseTransactionList(JSONObject(response.body))
            } catch (e: JSONException) {
                TaskResponse(410)
            }
        } else {
            // For example, a 500 response yields TaskResponse(500), so the list shows the no-data
            // view and a dialog appears.
            TaskResponse(response.responseCode)
        }

        withContext(Dispatchers.Main) {
            if (taskResponse.code == 200) {
                // The cast relies on a code of 200 coming only from the parser branch, which
                // returns a TransactionListTaskResponse.
                setTransactionsData(taskResponse as TransactionListTaskResponse)
            } else {
                setNoData()
                (activity as? MainActivity)?.supportFragmentManager?.let {
                    val messageDialog = SimpleMessageDialogFragment.newInstance("Transactions Failed", "Zlyhal request")
                    messageDialog.show(it, "SimpleMessageFragment")
                }
            }
        }
    }

    private suspend fun accountDetail(accountId: String) {
        // The id is inserted into the path as it is, with no encoding.
        val url = "/v1/app/accounts/${accountId}"
        val response = RequestHandler.handleRequestV2(requireContext(), uri = url, requireToken = RequestHandler.TOKEN_REQUIRE_USE, requestMethod = "GET", requestParams = null)
        val taskResponse: TaskResponse = if (response.responseCode == 200 && response.body != null) {
            val account = try {
                Account.createFromJson(JSONObject(response.body))
            } catch (e: JSONException) {
                null
            }
            if (account != null) {
                AccountDetailTaskResponse(200, account)
            } else {
                // A body that createFromJson rejects with null, or that fails to parse as JSON, is
                // reported as code 400 and shows the account failure dialog.
                TaskResponse(400)
            }
        } else {
            TaskResponse(response.responseCode)
        }

        withContext(Dispatchers.Main) {
            if (taskResponse.code == 200) {
                // A code of 200 is produced here only together with a parsed Account, so this cast
                // matches that branch.
                setAccount((taskResponse as AccountDetailTaskResponse).account)
            } else {
                (activity as? MainActivity)?.supportFragmentManager?.let {
                    val messageDialog = SimpleMessageDialogFragment.newInstance("Account Failed", "Zlyhal request")
                    messageDialog.show(it, "SimpleMessageFragment")
                }

            }
        }
    }

    companion object {
        /**
         * Constant tag string for identifying this fragment.
         */
        const val TAG = "WalletFragment"
        @JvmStatic
        fun newInstance() =
            WalletFragment().apply {
                // An empty Bundle is attached, so arguments is non-null in onCreate.
                arguments = Bundle().apply {

                }
            }
    }
}
