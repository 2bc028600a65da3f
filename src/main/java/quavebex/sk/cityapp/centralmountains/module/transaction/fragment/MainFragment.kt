/*
 * Shows transaction categories as swipeable tabs, loading the category list from the server once
 * the fragment is created. onCreate turns on the activity's progress layout and starts
 * transactionCategories on the IO dispatcher. That method maps the HTTP result to a code, then
 * switches to the main thread to hide the progress layout and either fill the pager through
 * setCategories or show an error dialog. setCategories and getCategoryPosition share the
 * categories list, and setCategories needs tabLayout and viewPager, which onViewCreated assigns.
 * The coroutine scope comes from MainScope and is cancelled in onDestroy.
 */
package quavebex.sk.cityapp.centralmountains.module.transaction.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.transaction.adapter.ViewPagerAdapter
import quavebex.sk.cityapp.centralmountains.module.transaction.io.JsonHandler
import quavebex.sk.cityapp.centralmountains.module.transaction.model.Category
import quavebex.sk.cityapp.centralmountains.module.transaction.model.CategoryGroup
import quavebex.sk.cityapp.centralmountains.module.transaction.model.CategoryListTaskResponse

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

private const val ARG_SELECTED_TRANSACTION_ID = "param1"
private const val ARG_PARAM2 = "param2"

class MainFragment : Fragment(),CoroutineScope by MainScope() {
    var selectedTransactionId: String? = null
    private var param2: String? = null

    private lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager2

    /**
     * Holds the categories in page order. setCategories appends to it and getCategoryPosition
     * reads page indexes from it.
     */
    private val categories = ArrayList<Category>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            selectedTransactionId = it.getString(ARG_SELECTED_TRANSACTION_ID)
            param2 = it.getString(ARG_PARAM2)
        }
        (activity as MainActivity).setProgressLayout(true, null)
        // The network call runs off the main thread while the progress layout, turned on just
        // above, covers the screen.
        launch(Dispatchers.IO) {
            transactionCategories()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_transaction_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
    }

    override fun onDestroy() {
        // Cancelling the scope stops an unfinished request, so its result never reaches
        // setCategories or requireContext after the fragment is gone.
        cancel()
        super.onDestroy()
    }

    fun setCategories(categories: ArrayList<Category>) {
        this.categories.addAll(categories)

        // The adapter is built over the accumulated list, so each category in it becomes one page.
        val adapter = ViewPagerAdapter(this, this.categories)
        viewPager.adapter = adapter

        // attach() must come after the adapter is set, because the mediator reads the adapter's
        // item count. Each tab label is the name of the category at that page position.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = categories[position].name
        }.attach()
    }

    /**
     * Returns the index of the first category that has a group with the same url, or -1 when none
     * matches. For example, with [A{g1,g2}, B{g3}] and a group whose url equals g3's, the result
     * is 1.
     */
    fun getCategoryPosition(group: CategoryGroup): Int {
        for (c in 0 until this.categories.size) {
            for (g in 0 until this.categories[c].groups.size) {
                if (group.url == this.categories[c].groups[g].url) {
                    return c
                }
            }
        }
        return -1
    }
    //region REQUEST SECTION
    private suspend fun transactionCategories() {
        // Sends an authenticated GET with no body.
        val requestResponse = RequestHandler.handleRequestV2(
            requireContext(),
            "/v1/app/transaction/categories",
            RequestHandler.TOKEN_REQUIRE_USE,
            "GET",
            null)

        // 410 marks a JSON parsing failure
        val taskResponse = if (requestResponse.responseCode == 200 && requestResponse.body != null) {
            try {
                val json = JSONObject(requestResponse.body)
                // A parsed list is wrapped with code 200. A JSONException from the JSONObject
                // constructor or from the parser becomes 410 instead.
                CategoryListTaskResponse(
                    200,
                    JsonHandler.parseCategoryList(json)
                )
            } catch (ignored: JSONException) {
                TaskResponse(410)
            }
        } else {
            // Any other outcome keeps the server's HTTP code and falls through to the generic
            // failure dialog below.
            TaskResponse(requestResponse.responseCode)
        }

        // The UI work needs the main thread. The activity is cast with as? here, unlike in
        // onCreate, so the progress layout and dialogs are skipped when no MainActivity is
        // attached.
        withContext(Dispatchers.Main) {
            (activity as? MainActivity)?.setProgressLayout(false, null)

            when(taskResponse.code) {
                200 -> {
                    val result = taskResponse as CategoryListTaskResponse
                    setCategories(result.categories)
                }
                // A parse failure gets the JSON-error message. The else branch uses the
                // request-failed message with the same title.
                410 -> {
                    (activity as? MainActivity)?.supportFragmentManager?.let {
                        val dialogTitle = requireContext().getString(R.string.transaction_dialog_title_category_failed_transactions)
                        val dialogMessage = requireContext().getString(R.string.transaction_dialog_message_json_error_transactions)
                        SimpleMessageDialogFragment.newInstance(
                            dialogTitle,
                            dialogMessage).show(it,"SimpleMessageFragment")
                    }
                }
                else -> {
                    (activity as? MainActivity)?.supportFragmentManager?.let {
                        val dialogTitle = requireContext().getString(R.string.transaction_dialog_title_category_failed_transactions)
                        val dialogMessage = requireContext().getString(R.string.transaction_dialog_message_request_failed_transactions)
                        SimpleMessageDialogFragment.newInstance(
                            dialogTitle,
                            dialogMessage).show(it,"SimpleMessageFragment")
                    }
                }
            }
        }
    }
    //endregion

    companion object {
        /**
         * Arguments go into a Bundle so that onCreate can read them back through the same keys.
         */
        @JvmStatic
        fun newInstance(selectedTransactionId: String?, param2: String) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SELECTED_TRANSACTION_ID, selectedTransactionId)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
