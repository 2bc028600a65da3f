/*
 * Shows the name, phone number and email of an optional account in three text views. The account
 * is passed to the constructor and is not read from arguments, since newInstance attaches only an
 * empty Bundle. The views are bound in onViewCreated and filled at once, and a missing value shows
 * as a dash. Attaching to a host also makes the host's toolbar visible, so the host has to be a
 * MainActivity.
 */
package quavebex.sk.cityapp.centralmountains.module.account.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.account.model.AccountV2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class PersonalFragment(val accountV2: AccountV2?) : Fragment(), CoroutineScope by MainScope()
{

    private lateinit var valueName: TextView
    private lateinit var valueNumber: TextView
    private lateinit var valueEmail: TextView

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View?
    {
        val view = inflater.inflate(R.layout.fragment_account_personal, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        valueName = view.findViewById(R.id.valueName)
        valueNumber = view.findViewById(R.id.valueNumber)
        valueEmail = view.findViewById(R.id.valueEmail)

        // any literal "null" text in the values is shown as "-"
        if (accountV2?.customer?.name == null && accountV2?.customer?.surname == null)
        {
            valueName.text = "-"
        }
        else
        {
            // Both parts null is handled above, so at least one part is set here. For example,
            // name "Jan" with a null surname gives "Jan" + " " + "" = "Jan ", and a null name with
            // surname "Novak" gives " Novak".
            valueName.text = ((accountV2?.customer?.name
                ?: "") + " " + (accountV2?.customer?.surname ?: "")).replace("null", "-")
        }

        if (accountV2?.telephone == null)
        {
            valueNumber.text = "-"
        }
        else
        {
            valueNumber.text = accountV2?.telephone?.replace("null", "-")
        }

        if (accountV2?.email == null)
        {
            valueEmail.text = "-"
        }
        else
        {
            valueEmail.text = accountV2?.email?.replace("null", "-")
        }
    }

    override fun onAttach(context: Context)
    {
        // After the base call, the host is cast to MainActivity to show its toolbar, and any other
        // host type makes that cast throw.
        super.onAttach(context)
        (activity as MainActivity).mToolbar.visibility = View.VISIBLE
    }

    companion object
    {

        @JvmStatic
        fun newInstance(accountV2: AccountV2?) =
                PersonalFragment(accountV2).apply { arguments = Bundle().apply { } }
    }
}
