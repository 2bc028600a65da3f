/*
 * Binds a list of DialCode entries to a spinner. The closed spinner shows only the chosen entry's
 * dial prefix. The open list uses a second row layout that shows each prefix next to its country
 * name.
 */
package quavebex.sk.cityapp.centralmountains.module.forgotpassword.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.model.DialCode

class SpinnerArrayAdapter(
    context: Context, dialCodes: MutableList<DialCode>
) : ArrayAdapter<DialCode>(context, R.layout.item_dial_code, dialCodes) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is given and inflates item_dial_code only otherwise;
        // false leaves attaching the row to the parent.
        val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_dial_code, parent, false)
        val item: DialCode? = getItem(position)
        view.findViewById<TextView>(R.id.textView).text = item?.dialCode
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Rows come from item_dial_code_dropdown, so the two layouts can differ, but both must
        // hold the view ids looked up here.
        val view: View = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_dial_code_dropdown, parent, false)
        val item: DialCode? = getItem(position)

        val dialCodeTextView = view.findViewById<TextView>(R.id.dialCodeTextView)
        val nameTextView = view.findViewById<TextView>(R.id.nameTextView)
        dialCodeTextView.text = item?.dialCode
        nameTextView.text = item?.name

        return view
    }
}
