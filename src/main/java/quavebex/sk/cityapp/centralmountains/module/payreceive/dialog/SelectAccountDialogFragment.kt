/*
 * Builds its list from state held elsewhere in the activity: it looks up the fragment tagged
 * "contactFragment", filters that fragment's contacts, and feeds them to AccountAdapter with this
 * dialog as the click listener. A tap comes back through onItemClick and is passed to the parent
 * fragment's setAccount before the dialog closes, so the recipient is set by the time the pay
 * sheet is visible again.
 */
package quavebex.sk.cityapp.centralmountains.module.payreceive.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.chat.model.User
import quavebex.sk.cityapp.centralmountains.module.payreceive.adapter.AccountAdapter
import quavebex.sk.cityapp.centralmountains.module.payreceive.fragment.PayFragment
import quavebex.sk.cityapp.centralmountains.worker.ContactFragment

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Lists the contacts that have an account; the one picked becomes the recipient in the parent
 * PayFragment.
 */
class SelectAccountDialogFragment : DialogFragment(), AccountAdapter.OnItemClickListener {
    /**
     * Read from the arguments in onCreate; null when the dialog was created without them.
     */
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pay_receive_select_account_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The contact book is held by the activity's ContactFragment; without it the list is empty.
        val contactFragment = activity?.supportFragmentManager?.findFragmentByTag("contactFragment")
        // Any other fragment, or none, under that tag gives an empty list.
        val contacts = if (contactFragment is ContactFragment) contactFragment.contacts else listOf()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A contact stays when at least one of its numbers carries an account; for example, a
        // contact with two numbers, only the second with an account, is kept.
        recyclerView.adapter = AccountAdapter(this, contacts.filter { user -> user.numbers.any { it.account != null } })
    }

    /**
     * The cast gives null when the dialog was not shown from a PayFragment's child fragment
     * manager, and then the pick only closes the dialog.
     */
    override fun onItemClick(contact: User) {
        (parentFragment as? PayFragment)?.setAccount(contact)
        dismiss()
    }

    companion object {
        /**
         * PayFragment passes two empty strings here.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            SelectAccountDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
