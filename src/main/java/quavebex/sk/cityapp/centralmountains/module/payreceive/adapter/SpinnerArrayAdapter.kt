package quavebex.sk.cityapp.centralmountains.module.payreceive.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Account

/**
 * Lists the source accounts by name, both in the closed spinner and in its open list.
 */
class SpinnerArrayAdapter(
    context: Context, accounts: ArrayList<Account>
) : ArrayAdapter<Account>(context, R.layout.item_select_account_pay_receive, accounts) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused with only its text replaced.
        val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_select_account_pay_receive, parent, false)
        val item: Account? = getItem(position)
        view.findViewById<TextView>(R.id.nameTextView).text = item?.name
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getView(position, convertView, parent)
    }
}
