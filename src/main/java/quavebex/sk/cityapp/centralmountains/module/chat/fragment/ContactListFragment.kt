/*
 * Lists the users held by the fragment tagged "contactFragment" in a scrolling list, skipping any
 * user with no phone numbers, and adds a styled fast-scroll thumb and an empty-state text.
 * onViewCreated reads the users through getAllContacts, fills the shared contacts list and binds
 * the adapter to it. contactListUpdated and filterContacts later refill that same list in place
 * and notify the adapter, so they rely on onViewCreated having run first. Taps on the call action
 * are ignored.
 */
package quavebex.sk.cityapp.centralmountains.module.chat.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.chat.adapter.ContactListAdapter
import quavebex.sk.cityapp.centralmountains.module.chat.model.User
import quavebex.sk.cityapp.centralmountains.util.ScrollingViewOnApplyWindowInsetsListener
import quavebex.sk.cityapp.centralmountains.worker.ContactFragment

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import me.zhanghai.android.fastscroll.FastScroller
import me.zhanghai.android.fastscroll.FastScrollerBuilder

class ContactListFragment : Fragment(), ContactListAdapter.OnItemClickListener {

    /**
     * The adapter holds this same instance, so every refresh clears and refills it instead of
     * replacing it; otherwise notifyDataSetChanged would redraw a stale list.
     */
    val contacts = ArrayList<User>()

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    private lateinit var fastScroller: FastScroller
    /**
     * Becomes true in onViewCreated when the private "preferences" store has a sipUsername value,
     * and nothing here sets it back to false.
     */
    private var hasSip = false

    private var mNumber: String? = null
    private var mContactName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chat_contact_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager =  LinearLayoutManager(context)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        // With no attached context, prefs is null and hasSip stays false.
        val prefs = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val savedUsername = prefs?.getString("sipUsername", null)
        if (savedUsername != null) {
            hasSip = true
        }

        val contactsList = getAllContacts()

        contacts.clear()
        // A null result, meaning no ContactFragment was found, leaves the list empty and leads to
        // the empty text below.
        contactsList?.let { it ->
            for (user in it) {
                if (user.numbers.isNotEmpty()) {
                    contacts.add(user)
                }
            }
        }
        recyclerView.adapter = ContactListAdapter(this, contacts )
        // The empty text is only made visible here; contactListUpdated also hides it again.
        if (contacts.isEmpty()) {
            emptyTextView.visibility = View.VISIBLE
        }
        fastScroller = createFastScroller(recyclerView)

        recyclerView.setOnApplyWindowInsetsListener(
            ScrollingViewOnApplyWindowInsetsListener(
                recyclerView,
                fastScroller
            )
        )

    }

    private fun createFastScroller(recyclerView: RecyclerView): FastScroller {
        val resources = recyclerView.resources
        // Applied to the letter popup shown while dragging: sizes and margins are raw values, and
        // the text is set to 45sp bold white on one line, cut in the middle if too long.
        val popupUpdate: Consumer<TextView> = Consumer { popupTextView: TextView ->
            popupTextView.setMinimumWidth(50)
            popupTextView.setMinimumHeight(50)

            val popupContainerLayoutParams =
                popupTextView.layoutParams as FrameLayout.LayoutParams
            popupContainerLayoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            popupContainerLayoutParams.marginEnd = 15
            popupContainerLayoutParams.bottomMargin = 100
            popupTextView.layoutParams = popupContainerLayoutParams
            popupTextView.background =
                ResourcesCompat.getDrawable(
                    popupTextView.resources,
                    R.drawable.bg_popup_recycler_gray,
                    null
                )

            popupTextView.elevation = 5.0f
            popupTextView.ellipsize = TextUtils.TruncateAt.MIDDLE
            popupTextView.gravity = Gravity.CENTER
            popupTextView.includeFontPadding = false
            popupTextView.setSingleLine(true)

            popupTextView.setTypeface(Typeface.DEFAULT_BOLD)
            popupTextView.setTextColor(
                ResourcesCompat.getColor(
                    popupTextView.resources, R.color.white, null
                )
            )
            popupTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 45f)
        }

        // The !! calls throw if either drawable resource cannot be loaded.
        return FastScrollerBuilder(recyclerView)
            .setPopupStyle(popupUpdate)
            .setThumbDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bg_thumb_recycler_blue,
                    null
                )!!
            )
            .setTrackDrawable(
                ResourcesCompat.getDrawable(resources, R.drawable.afs_md2_track, null)!!
            )
            .setPadding(0, 4, 8, 4)
            .build()
    }
    /**
     * Applies the same filter as onViewCreated, keeping only users with at least one number. It
     * reads the lateinit recyclerView and emptyTextView, so calling it before onViewCreated
     * throws. It touches views, so it must run on the main thread. A null list clears the display.
     */
    fun contactListUpdated(listNew: ArrayList<User>?) {
        contacts.clear()
        listNew?.let { it ->
            for (user in it) {
                if (user.numbers.isNotEmpty()) {
                    contacts.add(user)
                }
            }
        }
        recyclerView.adapter?.notifyDataSetChanged()
        if (contacts.isEmpty()) {
            emptyTextView.visibility = View.VISIBLE
        } else {
            emptyTextView.visibility = View.GONE
        }
    }
    /**
     * Rebuilds the contact list from the contacts fragment, then keeps users whose name, or whose
     * first number when there is no name, starts with the query; names and query are compared
     * lowercased with the default locale. A null query matches nothing and leaves the list empty.
     */
    suspend fun filterContacts(query: String?) {
        val tempList = ArrayList<User>()
        // The source list is read on the caller's thread before the work moves to
        // Dispatchers.Default.
        val  getAllContacts = getAllContacts()
        // coroutineScope returns only after the launched child finishes, so filterJob is already
        // complete here. invokeOnCompletion therefore runs contactListUpdated right away on the
        // calling thread, which must be the main thread.
        val filterJob = coroutineScope {
            launch(Dispatchers.Default) {
                val allWithNumbers = ArrayList<User>()
                getAllContacts?.let { it ->
                    for (user in it) {
                        if (user.numbers.isNotEmpty()) {
                            allWithNumbers.add(user)
                        }
                    }
                }


                // Example: query "an" keeps a user named "Anna", because both sides lowercase to
                // "anna" and "an". The two checks split on mName being null, so a user is added at
                // most once.
                for (user in allWithNumbers) {
                    if (query != null && user.mName != null && user.mName!!.lowercase(Locale.getDefault())
                            .startsWith(query.lowercase(Locale.getDefault()))
                    ) {
                        tempList.add(user)
                    }
                    // The match is case-sensitive against the first number, which exists because
                    // users with no numbers were dropped above. For example, query "+42" keeps a
                    // nameless user whose first number is "+421 900".
                    if (query != null && user.mName == null && user.numbers[0].phone.startsWith(query)) {
                        tempList.add(user)
                    }
                }
            }
        }
        filterJob.invokeOnCompletion {
            contactListUpdated(tempList)
        }
    }

    /**
     * Tapping a contact's call action in this list has no effect.
     */
    override fun onCallClick(number: String, contactName: String) {
        // NO CALL FROM THIS LIST

    }

    /**
     * The cast throws if the fragment is not hosted by MainActivity or is detached. The result is
     * null unless the fragment tagged "contactFragment" is a ContactFragment.
     */
    fun getAllContacts(): ArrayList<User>? {
        var contacts: ArrayList<User>? = null
        val fm = (activity as MainActivity).supportFragmentManager
        val fragment = fm.findFragmentByTag("contactFragment")
        if (fragment is ContactFragment) {
            contacts = fragment.contacts
        }
        return contacts
    }

    companion object {
        @JvmStatic
        fun newInstance(): ContactListFragment {
            // The arguments bundle is empty, and onCreate reads nothing from it.
            return ContactListFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }
}
