package quavebex.sk.cityapp.centralmountains.worker

import android.Manifest
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import quavebex.sk.cityapp.centralmountains.module.chat.model.Number
import quavebex.sk.cityapp.centralmountains.module.chat.model.User

/**
 * Request codes must differ so permission results can be told apart.
 */
private val MY_PERMISSIONS_REQUEST_CONTACTS = 100

private val MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 101

/**
 * ID used to identify details cursor.
 */
private val DETAILS_QUERY_ID = 0

/**
 * A fragment without a view that keeps the device's contacts, each with its phone numbers. It
 * loads them once READ_CONTACTS is granted (checked again on every resume, so a grant made later is
 * picked up) and the loader reloads them whenever the contacts change.
 */
class ContactFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {

    val contacts = ArrayList<User>()

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            // Does nothing when the loader already runs.
            LoaderManager.getInstance(this).initLoader(DETAILS_QUERY_ID, null, this)
        }
    }

    /**
     * Whether any stored number of any contact is the same phone number as phone, compared the
     * way the phone app does, so "+421 900 123 456" matches "0900123456".
     */
    fun hasContact(phone: String?): Boolean {
        if (phone == null) return false
        return contacts.any { user ->
            user.numbers.any { number -> PhoneNumberUtils.compare(number.phone, phone) }
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return CursorLoader(
            requireContext(),
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
            ),
            null,
            null,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        contacts.clear()
        if (data == null) return
        val usersById = LinkedHashMap<String, User>()
        data.moveToPosition(-1)
        while (data.moveToNext()) {
            val contactId = data.getString(0) ?: continue
            val phone = data.getString(2) ?: continue
            val user = usersById.getOrPut(contactId) {
                User(contactId).apply { mName = data.getString(1) }
            }
            user.numbers.add(Number(phone))
        }
        contacts.addAll(usersById.values)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        contacts.clear()
    }
}
