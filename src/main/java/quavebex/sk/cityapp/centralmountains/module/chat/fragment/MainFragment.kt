/*
 * Hosts a two-tab chat screen: a ViewPager2 filled by ViewPagerAdapter, tab titles set through
 * TabLayoutMediator, and one search box shared by both pages. Changing page swaps the search hint
 * and clears the text. Every text change is passed to whichever child page is showing, and it is
 * filtered only when that page is a ContactListFragment. An optional sip number and sender name
 * arrive as arguments from newInstance, are read in onCreate and are consumed once in
 * onViewCreated by openChat. viewPager and searchEditText are lateinit and set in onViewCreated,
 * so getCurrentFragment and filterContacts must not run before the view exists.
 */
package quavebex.sk.cityapp.centralmountains.module.chat.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.chat.adapter.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
 * constants.
 */
private const val ARG_SIP_NUMBER = "sipNumber"
private const val ARG_MESSAGE_FROM = "messageFrom"

class MainFragment : Fragment() {

    private var sipNumber: String? = null
    private var messageFrom: String? = null
    private lateinit var viewPager: ViewPager2

    /**
     * Public but only assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // arguments is null when the fragment is built without newInstance; both fields then stay
        // null and no chat is opened.
        arguments?.let {
            sipNumber = it.getString(ARG_SIP_NUMBER)
            messageFrom = it.getString(ARG_MESSAGE_FROM)
        }

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chat_main, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (activity as? MainActivity)?.toolbarActionImageView?.setImageResource(R.drawable.ic_menu)

        // Initialize ViewPager2 and TabLayout
        viewPager = view.findViewById(R.id.viewPager)
        val tabLayout: TabLayout = view.findViewById(R.id.tabLayout)
        searchEditText = view.findViewById(R.id.searchEditText)

        val adapter = ViewPagerAdapter(this)
        viewPager.adapter = adapter

        // Link TabLayout with ViewPager2
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            when (position) {
                // Only positions 0 and 1 get a title; any further page the adapter reports would
                // show an empty tab.
                0 -> tab.text = getString(R.string.chat_category_chat_chat)
                1 -> tab.text = getString(R.string.chat_category_contacts_chat)
            }
        }.attach()

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        searchEditText.hint = getString(R.string.chat_search_conversation_hint_chat)
                        // setText always notifies the TextWatcher, so this also runs
                        // filterContacts with an empty string.
                        searchEditText.setText("")
                    }
                    1 -> {
                        searchEditText.hint = getString(R.string.chat_search_contact_hint_chat)
                        // Clears only non-empty text, so an already empty box fires no extra
                        // filter call when the contacts page opens.
                        if (searchEditText.text.toString() != "") {
                            searchEditText.setText("")
                        }
                    }
                }
            }
        })

        // Open chat fragment first time from starting chat on another screen
        if (sipNumber != null && messageFrom != null) {
            openChat(
                recipient = sipNumber!!,
                name = messageFrom!!
            )

            // Cleared so that a later onViewCreated on the same fragment instance, as happens when
            // its view is rebuilt, does not open the same chat again.
            sipNumber = null
            messageFrom = null
        }


        // Set up the search EditText with text change listener
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No action needed here
            }

            // Fires for typed edits and for the setText calls in the page callback alike.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filter the contact list when text changes
                filterContacts(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // No action needed here
            }
        })
    }

    /**
     * Requires the host to be a MainActivity: this hard cast throws otherwise, while the as? cast
     * in onViewCreated just skips.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as MainActivity).mToolbar.visibility = View.VISIBLE
    }

    fun getCurrentFragment(): Fragment? {
        // Looks up the child fragment tagged "f" plus the current page index, for example "f1" on
        // the contacts tab; returns null when no fragment has that tag.
        return childFragmentManager.findFragmentByTag("f${viewPager.currentItem}")
    }

    fun filterContacts(name: String) {
        val currentFragment = getCurrentFragment()
        if (currentFragment is ContactListFragment) {
            // Runs the child's filter in a coroutine on the main thread; other page types are
            // ignored.
            CoroutineScope(Dispatchers.Main).launch {
                currentFragment.filterContacts(name)
            }
        }
    }

    private fun openChat(recipient: String, name: String) {
    }

    companion object {
        @JvmStatic
        fun newInstance(sipNumber: String?, messageFrom: String?) =
            MainFragment().apply {
                // Null values are stored as null, and onCreate then reads them back as null, so no
                // chat opens.
                arguments = Bundle().apply {
                    putString(ARG_SIP_NUMBER, sipNumber)
                    putString(ARG_MESSAGE_FROM, messageFrom)
                }
            }
    }
}
