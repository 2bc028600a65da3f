/*
 * Robolectric tests of paying from a scanned QR code. scan signs in, walks from the dashboard to
 * the parking map and its scanner, then hands a decoded text straight to the scanner's barcode
 * callback. The pay sheet, message dialogs and add-contact dialog that follow are read through
 * fragment tags. Money movement is checked against the backend's account balances. A payment runs
 * as transfer, then the authorization view, then a tap on the fingerprint image, then sensor
 * success, and the balances change only after that last step. Every test starts with scan, because
 * scan is what sets the activity field.
 */
package quavebex.sk.cityapp.centralmountains

import android.Manifest
import backend.payAccounts
import android.content.DialogInterface
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quavebex.sk.cityapp.centralmountains.AppHost.idle
import quavebex.sk.cityapp.centralmountains.AppHost.idleUntil
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.DashboardFragment
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.payreceive.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.payreceive.fragment.PayFragment
import quavebex.sk.cityapp.centralmountains.module.payreceive.model.Account
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PayTest {
    @After
    fun closeTheApp() = AppHost.close()

    private lateinit var activity: MainActivity

    /** Jana signs in, opens the parking map from the dashboard, its scan button, and has the camera read [text]. */
    private fun scan(text: String) {
        AppHost.allowPatch()
        activity = AppHost.launchSignedIn().get()
        // Because of operator precedence this compares (itemCount ?: 0) with 0. The value is 0
        // while the top fragment is not yet the dashboard or while its list has no adapter.
        assertTrue(idleUntil { (AppHost.top(activity) as? DashboardFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 > 0 })
        val list = AppHost.top(activity)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Rows are searched one at a time because only laid-out rows have a view holder. Each
        // position is scrolled to, then the list is measured and laid out at its current size, so
        // findViewHolderForAdapterPosition returns a row instead of null.
        for (i in 0 until list.adapter!!.itemCount) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list.scrollToPosition(i)
            list.measure(MeasureSpec.makeMeasureSpec(list.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.height, MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            idle()
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            // The loop stops at the first row offering "Park now". If no row offers it, the wait
            // for MapsFragment below fails.
            if ("Park now" in AppHost.texts(row)) { AppHost.tap(row, "Park now"); break }
        }
        assertTrue(idleUntil { AppHost.top(activity) is MapsFragment })
        AppHost.top(activity)!!.requireView().findViewById<View>(R.id.scanButton).performClick()
        assertTrue(idleUntil { AppHost.top(activity) is ScannerFragment })
        // the camera is the device's part: the decoded text goes to the callback the scanner armed its BarcodeView with
        val view = AppHost.top(activity)!!.requireView().findViewById<BarcodeView>(R.id.zxingBarcodeScanner)
        // getDeclaredField looks only in BarcodeView itself, so the field must be declared in that
        // class. The cast fails if the scanner never armed decoding with a callback.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback
        // This builds a QR_CODE result with no raw bytes, no result points and no source image
        // data, so it carries only the text.
        callback.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))
    }

    /** The pay sheet the pay screen opens over itself. */
    private fun paySheet(): View {
        // The wait needs the sheet's view to exist, not only the fragment, because callers read
        // fields from the view right away.
        assertTrue(idleUntil { (AppHost.top(activity) as? MainFragment)?.childFragmentManager?.findFragmentByTag("payDialogFragment")?.view != null })
        return (AppHost.top(activity) as MainFragment).childFragmentManager.findFragmentByTag("payDialogFragment")!!.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The title and message of the message dialog the activity shows, once shown. */
    private fun messageDialog(): List<String> {
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("SimpleMessageFragment") != null })
        val dialog = activity.supportFragmentManager.findFragmentByTag("SimpleMessageFragment") as DialogFragment
        // The texts come from the dialog window's decor view, so the title, message and button
        // labels all appear in order. Callers take the first one or two.
        return AppHost.texts(dialog.requireDialog().window!!.decorView)
    }

    /**
     * This reads the backend's live balance by account id. The !! throws for an id the backend
     * does not have.
     */
    private fun balance(account: String) = AppHost.backend.payAccounts()[account]!!.getDouble("balance")

    /** The sensor accepts the finger laid on it while the pay sheet asks for it. */
    private fun fingerAccepted() = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowFingerprintManager>(activity.getSystemService(FingerprintManager::class.java)).authenticationSucceeds()

    @Test
    fun aPaymentQrOpensThePayScreenWhereTransferAndSignMoveTheMoney() {
        scan("PAY-QR:parking-1h")
        val sheet = paySheet()
        assertEquals("City parking", sheet.text(R.id.nameEditText))
        // The sheet is prefilled from the code: a payee name and a fixed amount of 1.5. The
        // spinner lists both of the user's accounts and preselects the wallet.
        assertEquals("1.5 €", sheet.text(R.id.amountEditText))
        val spinner = sheet.findViewById<Spinner>(R.id.selectSpinner)
        assertEquals(listOf("Jana's savings", "Jana's wallet"), (0 until spinner.count).map { (spinner.getItemAtPosition(it) as Account).name })
        assertEquals("Jana's wallet", (spinner.selectedItem as Account).name)

        sheet.findViewById<View>(R.id.transferButton).performClick()
        val authorization = sheet.findViewById<View>(R.id.authorizationLayout)
        assertTrue(idleUntil { authorization.visibility == View.VISIBLE })
        assertEquals(listOf("City parking", "€1.5"), AppHost.texts(authorization))
        sheet.findViewById<View>(R.id.fingerprintImageView).performClick()
        idle()
        assertEquals(View.VISIBLE, authorization.visibility) // nothing is signed until the finger is read
        assertEquals(40.0, balance("W-1"), 0.0)
        fingerAccepted()
        assertTrue(idleUntil { sheet.findViewById<View>(R.id.successLayout).visibility == View.VISIBLE })
        assertEquals("Payment of €1.5 successfully sent", sheet.text(R.id.infoTextView))
        // Once the finger is accepted, W-1 goes from 40.0 to 40.0 − 1.5 = 38.5, and CITY-PARKING
        // goes from 0 to 1.5.
        assertEquals(38.5, balance("W-1"), 0.0)
        assertEquals(1.5, balance("CITY-PARKING"), 0.0)
    }

    @Test
    fun aTransferThatChangesTheQrsFixedAmountIsRefused() {
        scan("PAY-QR:parking-1h")
        val sheet = paySheet()
        // The amount is edited to 0.5 against the code's fixed 1.5. The transfer is then refused
        // with the failed-scan dialog before any authorization, and the backend records no
        // transaction.
        sheet.findViewById<EditText>(R.id.amountEditText).setText("0.5 €")
        sheet.findViewById<View>(R.id.transferButton).performClick()
        assertEquals(listOf(activity.getString(R.string.pay_receive_dialog_title_scan_qr_failed_pay_receive),
            activity.getString(R.string.pay_receive_dialog_message_scan_qr_failed_pay_receive)), messageDialog().take(2))
        assertTrue(AppHost.backend.transactions.isEmpty())
    }

    @Test
    fun anUnknownPaymentCodeShowsTheFailedScanDialogOverTheScanner() {
        scan("PAY-QR:nothing")
        assertEquals(activity.getString(R.string.scanner_dialog_title_scan_qr_failed_scan), messageDialog().first())
        // The refusal does not navigate away: the scanner stays the top fragment behind the
        // dialog.
        assertTrue(AppHost.top(activity) is ScannerFragment)
    }

    @Test
    fun aSignTheAccountCannotCoverShowsTheSignErrorAndMovesNothing() {
        scan("PAY-QR:parking-1h")
        val sheet = paySheet()
        // The wallet is lowered to 1.0, below the 1.5 amount, only after the sheet is open. The
        // transfer therefore starts normally and the refusal comes at signing, with both balances
        // left unchanged.
        AppHost.backend.payAccounts()["W-1"]!!.put("balance", 1.0)
        sheet.findViewById<View>(R.id.transferButton).performClick()
        assertTrue(idleUntil { sheet.findViewById<View>(R.id.authorizationLayout).visibility == View.VISIBLE })
        sheet.findViewById<View>(R.id.fingerprintImageView).performClick()
        fingerAccepted()
        assertEquals(activity.getString(R.string.pay_recieve_dialog_sign_error_title_pay_receive), messageDialog().first())
        assertEquals(1.0, balance("W-1"), 0.0)
        assertEquals(0.0, balance("CITY-PARKING"), 0.0)
    }

    @Test
    fun aPaymentQrWithANewPhoneOffersToAddTheContactThenGoesOnToPay() {
        scan("PAY-QR:peter")
        // A phone the contacts do not hold raises the add-contact dialog before the pay sheet
        // appears.
        assertTrue(idleUntil { (activity.supportFragmentManager.findFragmentByTag("AddContactDialogFragment") as? DialogFragment)?.dialog?.isShowing == true })
        val dialog = (activity.supportFragmentManager.findFragmentByTag("AddContactDialogFragment") as DialogFragment).requireDialog() as AlertDialog
        assertEquals(listOf("Peter's wallet", "Add +421900333444 to your contacts?"), AppHost.texts(dialog.window!!.decorView).take(2))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // the scanner's request for the camera permission was started before
        val insert = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.action)
        assertEquals("+421900333444", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        assertEquals("Peter's wallet", insert.getStringExtra(ContactsContract.Intents.Insert.NAME))
        val sheet = paySheet()
        // This code carries no amount, so the amount field stays empty.
        assertEquals(listOf("Peter's wallet", ""), listOf(sheet.text(R.id.nameEditText), sheet.text(R.id.amountEditText)))
    }

    @Test
    fun aPhoneAlreadyInTheContactsGoesStraightToPay() {
        // READ_CONTACTS is granted and a provider is registered under the contacts authority, so
        // the app can query contacts. The test expects the phone to be found there, with no
        // add-contact dialog ever created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(AddressBook::class.java, "com.android.contacts")
        scan("PAY-QR:peter")
        assertEquals("Peter's wallet", paySheet().text(R.id.nameEditText))
        assertNull(activity.supportFragmentManager.findFragmentByTag("AddContactDialogFragment"))
    }
}
