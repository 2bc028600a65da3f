/*
 * Loads and lists the transactions of the Category passed in the fragment arguments. onCreate
 * starts one IO coroutine per category group; each fetches that group's URL through RequestHandler
 * and parses the JSON with JsonHandler. Each then switches to the main thread and appends its
 * rows, with header rows, to the shared transactions list behind the RecyclerView adapter.
 * Sections appear in whatever order the requests finish. Tapping a data row, or a pending
 * selectedTransactionId on the hosting MainFragment, opens DetailFragment. onDestroy cancels the
 * fragment's own MainScope.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.transaction.adapter.TransactionAdapter
import quavebex.sk.cityapp.centralmountains.module.transaction.io.JsonHandler
import quavebex.sk.cityapp.centralmountains.module.transaction.model.Category
import quavebex.sk.cityapp.centralmountains.module.transaction.model.CategoryGroup
import quavebex.sk.cityapp.centralmountains.module.transaction.model.Transaction
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionData
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionListTaskResponse
import quavebex.sk.cityapp.centralmountains.module.transaction.model.TransactionTitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private const val ARG_CATEGORY = "category"

class TransactionsFragment : Fragment(), CoroutineScope by MainScope(),
    TransactionAdapter.OnItemClickListener {
    private var category: Category? = null
    private lateinit var adapter: TransactionAdapter
    /**
     * The adapter gets this same list instance, so appending here and notifying the adapter
     * updates the screen. It mixes TransactionTitle header rows with TransactionData rows.
     */
    private val transactions = ArrayList<Transaction>()

    /**
     * The 'Z' is a quoted literal, so no zone is parsed and the device's default time zone
     * applies. parseInputDate cuts the fraction to three digits first, so the SSSSSS field is read
     * as milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    private val inputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.ENGLISH)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            category = it.getParcelable(ARG_CATEGORY)
        }
        // The groups load in parallel, with no order between them; each one appends its own
        // section when its request completes.
        category?.let { category ->
            for (i in 0 until category.groups.size) {
                launch(Dispatchers.IO) {
                    transactions(category.groups[i])
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transactions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view.findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(this@TransactionsFragment.context)
            val adapter = TransactionAdapter(this@TransactionsFragment, transactions)
            // Kept in the field so that setTransactionsData can call notifyDataSetChanged on the
            // same adapter the RecyclerView shows.
            this@TransactionsFragment.adapter = adapter
            this.adapter = adapter
        }
    }

    override fun onDestroy() {
        // Cancelling the scope stops outstanding group requests, so they don't resume on Main and
        // update a fragment that is being destroyed.
        cancel()
        super.onDestroy()
    }

    override fun onItemClick(position: Int) {
        // Only TransactionData rows open a detail dialog; taps on TransactionTitle header rows do
        // nothing.
        transactions[position].let {
            if (it is TransactionData) {
                DetailFragment.newInstance(it).show(childFragmentManager, "")
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(category: Category) =
            TransactionsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CATEGORY, category)
                }
            }
    }

    /**
     * Runs on the main thread. Dated groups get one header per day through addDates. Other groups
     * get a single header with the group name, followed by all their rows.
     */
    fun setTransactionsData(response: TransactionListTaskResponse, group: CategoryGroup) {
        if (group.date) {
            addDates(response.transactions)
        } else {
            transactions.add(TransactionTitle("", group.name!!))
            transactions.addAll(response.transactions)
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * Example: items dated the 5th, the 5th and the 3rd of a month give the header "05 Mar", two
     * rows, the header "03 Mar" and one row. The first item compares equal to the initial header,
     * so it gets no second header.
     */
    private fun addDates(list: ArrayList<TransactionData>) {
        var calendar: Calendar = Calendar.getInstance()
        if (list.isNotEmpty()) {
            calendar.time = parseInputDate(list[0].date)!!
            val date = calendar.time
            val day = DateFormat.format("dd", date)
            val month = DateFormat.format("MMM", date)
            transactions.add(TransactionTitle(list[0].date, "$day $month"))
        }
        Log.d("Transaction", "Date: $calendar")
        for (i in 0 until list.size) {
            val calendarItem: Calendar = Calendar.getInstance()
            calendarItem.time = parseInputDate(list[i].date)!!

            // A new header is added only when the item falls on an earlier year or an earlier day
            // of the year than the current header date. That header date then becomes the item's
            // date.
            if (calendar[Calendar.YEAR] > calendarItem[Calendar.YEAR]
                || calendar[Calendar.DAY_OF_YEAR] > calendarItem[Calendar.DAY_OF_YEAR]
            ) {
                val date = calendarItem.time
                val day = DateFormat.format("dd", date)
                val month = DateFormat.format("MMM", date)
                calendar = calendarItem
                transactions.add(TransactionTitle(list[i].date, "$day $month"))
            }
            transactions.add(list[i])
        }
    }

    /**
     * The regex keeps the first three fractional digits and drops the rest. For example,
     * ".123456Z" becomes ".123Z" before parsing.
     */
    private fun parseInputDate(value: String) =
        inputDateFormat.parse(value.replace(Regex("(\\.\\d{3})\\d+"), "$1"))

    private suspend fun transactions(group: CategoryGroup) {
        val requestResponse = RequestHandler.handleRequestV2(
            requireContext(),
            group.url,
            RequestHandler.TOKEN_REQUIRE_USE,
            "GET",
            null
        )
        // A non-200 code or a missing body becomes a TaskResponse carrying the HTTP code. A body
        // that is not valid JSON becomes code 410 instead.
        val taskResponse = if (requestResponse.responseCode == 200 &&
            requestResponse.body != null
        ) {
            try {
                val jsonObject = JSONObject(requestResponse.body!!)
                JsonHandler.parseTransactionList(jsonObject)
            } catch (e: JSONException) {
                TaskResponse(410)
            }
        } else {
            TaskResponse(requestResponse.responseCode)
        }
        // The list, the adapter and the dialogs are touched only after switching back to the main
        // thread.
        withContext(Dispatchers.Main) {
            if (taskResponse.code == 200) {
                setTransactionsData(taskResponse as TransactionListTaskResponse, group)
                (activity as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.contentLayout)
                    ?.let { fragment ->
                        if (fragment is MainFragment) {
                            // The pending selection is looked up only within this group's rows.
                            // The first match opens its detail and clears the id, so later groups
                            // won't open it again.
                            val transactions = taskResponse.transactions
                            for (i in 0 until transactions.size) {
                                if (fragment.selectedTransactionId == transactions[i].id) {
                                    DetailFragment.newInstance(transactions[i]).show(fragment.childFragmentManager, "")
                                    fragment.selectedTransactionId = null
                                    break
                                }
                            }
                        }
                    }
            } else {
                (activity as? MainActivity)?.supportFragmentManager?.let {
                    // Any result other than 200, including the 410 for bad JSON, shows this
                    // message dialog on the activity's fragment manager.
                    SimpleMessageDialogFragment.newInstance("Transactions Failed", "Zlyhal request").show(it,
                        "SimpleMessageFragment")
                }
            }
        }
    }

}
