/*
 * Fills a RecyclerView with account settings rows: each SettingItem supplies the title and arrow
 * flag, and its SettingsEnum type picks the icon and the tap action. The host MainFragment
 * provides the resources, context and activity. Those are used to open account screens, show a
 * dialog, or start a system settings or browser intent. The shared AccountV2 is handed to the
 * screens that are opened and supplies the customer id shown in the dialog.
 */
package quavebex.sk.cityapp.centralmountains.module.account.adapter

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.module.account.data.SettingItem
import quavebex.sk.cityapp.centralmountains.module.account.enums.SettingsEnum
import quavebex.sk.cityapp.centralmountains.module.account.fragment.ChangePasswordFragment
import quavebex.sk.cityapp.centralmountains.module.account.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.account.fragment.PersonalFragment
import quavebex.sk.cityapp.centralmountains.module.account.model.AccountV2

import java.util.ArrayList

/**
 * Reads settingsArrayList by reference, so the rows reflect later edits to the list only after the
 * owner notifies the adapter.
 */
class SettingsAdapter(
    val mainFragment: MainFragment,
    val settingsArrayList: MutableList<SettingItem>,
    val account: AccountV2
) : RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. The parent is still
     * passed so the layout params from item_setting apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsAdapter.SettingsViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_setting, parent, false)
        return SettingsViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        val item: SettingItem = settingsArrayList[position]
        // Each listed type sets its own icon and click listener. Other types get only the title,
        // arrow and divider set below.
        when (item.type) {
            SettingsEnum.PERSONAL_DATA -> {
                holder.icon.background = ResourcesCompat.getDrawable(mainFragment.resources, R.drawable.ic_personal_data, null)
                // Opens the personal data screen through MainActivity, passing the account to it.
                holder.item.setOnClickListener {
                    (mainFragment.activity as MainActivity).replaceFragment(PersonalFragment.newInstance(account), "accountPersonalFragment", null, null, null, null)
                }
            }
            SettingsEnum.CHANGE_PASSWORD -> {
                holder.icon.background = ResourcesCompat.getDrawable(mainFragment.resources, R.drawable.ic_change_password, null)
                holder.item.setOnClickListener {
                    (mainFragment.activity as MainActivity).replaceFragment(ChangePasswordFragment.newInstance(account), "accountChangePasswordFragment", null, null, null, null)
                }
            }
            SettingsEnum.SHOW_KEY -> {
                holder.icon.background = ResourcesCompat.getDrawable(mainFragment.resources, R.drawable.ic_show_key, null)
                holder.item.setOnClickListener {
                    // The safe cast yields a null manager when the fragment has no MainActivity
                    // host, and then the tap shows no dialog.
                    val fragmentManager = (mainFragment.activity as? MainActivity)?.supportFragmentManager
                    fragmentManager?.let { fm ->
                        val title = mainFragment.resources.getString(R.string.customer_key_title)
                        // The dialog shows the customer id under the customer key title string.
                        SimpleMessageDialogFragment.newInstance(title, account.customer.id)
                            .show(fm, "SimpleMessageFragment")
                    }
                }
            }
            SettingsEnum.NOTIFICATIONS -> {
                holder.icon.background = ResourcesCompat.getDrawable(mainFragment.resources, R.drawable.ic_notifications, null)
                holder.item.setOnClickListener {
                    val intent = Intent()
                    // From API 26, the framework constants for the action and package extra are
                    // used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, mainFragment.requireContext().packageName)
                    } else {
                        // Below API 26, the same action is given as a literal with the older
                        // app_package extra key, because both constants are only defined from O.
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("app_package", mainFragment.requireContext().packageName)
                    }
                    // Settings open only when some activity resolves the intent. Otherwise the tap
                    // does nothing instead of throwing ActivityNotFoundException.
                    if (intent.resolveActivity(mainFragment.requireActivity().packageManager) != null) {
                        mainFragment.startActivity(intent)
                    }
                }
            }
            SettingsEnum.DELETE_ACCOUNT -> {
                holder.icon.background = ResourcesCompat.getDrawable(mainFragment.resources, R.drawable.ic_delete_account, null)
                holder.item.setOnClickListener {
                    // Deletion is not done in the app: the tap opens a contact web page in
                    // whichever app handles view intents.
                    val url = Intent(Intent.ACTION_VIEW)
                    url.data = Uri.parse("https://www.provider.example/kontakt")
                    mainFragment.startActivity(url)
                }
            }
            else -> {}
        }
        holder.title.text = item.title

        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // row left.
        if (item.hasArrow) {
            holder.arrow.visibility = View.VISIBLE
        } else {
            holder.arrow.visibility = View.GONE
        }

        // Hides only the last row's divider. With 5 items, position 4 gets GONE and positions 0 to
        // 3 get VISIBLE.
        if (position == (settingsArrayList.size - 1)) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return settingsArrayList.size
    }

    // get the references of the view which will be
    // used to set on the specific location
    class SettingsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The whole row is the click target for the listeners set while binding.
         */
        val item: View = itemView
        /**
         * These view lookups run once per holder, not on every bind.
         */
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val title: TextView = itemView.findViewById(R.id.title)
        val arrow: ImageView = itemView.findViewById(R.id.arrow)
        val divider: View = itemView.findViewById(R.id.divider)
    }
}
