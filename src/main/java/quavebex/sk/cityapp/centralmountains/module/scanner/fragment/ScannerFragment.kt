/*
 * Turns one QR scan into the next screen along one of four paths, chosen by service item and type.
 * Device items go to a device lookup through Networking. The ScanViewModel flow's uiState opens a
 * dashboard or a web view. The "web" type hands the text to a parent WebViewFragment, and anything
 * else goes to a payment lookup posted here, which leads to the add-contact dialog or the payment
 * screen. Decoding is single-shot, so every outcome that stays on this screen re-arms it with
 * decodeSingle. The camera resumes in onResume once permission is granted and pauses in onPause.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.ChildDashboardFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.WebViewFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.payreceive.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.dialog.AddContactFragmentDialog
import quavebex.sk.cityapp.centralmountains.module.scanner.io.JsonHandler
import quavebex.sk.cityapp.centralmountains.module.scanner.model.ScanTaskResponse
import quavebex.sk.cityapp.centralmountains.module.scanner.viewmodel.ScanViewModel
import quavebex.sk.cityapp.centralmountains.networking.Networking
import quavebex.sk.cityapp.centralmountains.util.ActionBarUtil
import quavebex.sk.cityapp.centralmountains.worker.ContactFragment

import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

private const val MY_PERMISSIONS_REQUEST_CAMERA = 100
private const val SERVICES_ITEM = "servicesItem"
private const val ARG_TYPE = "type"


/**
 * Each decodeSingle call delivers at most one barcode result, so scanning is re-armed in onResume,
 * when the not-found or a failure dialog is dismissed, and after a failure toast.
 */
public class ScannerFragment : Fragment(), BarcodeCallback, CoroutineScope by MainScope() {
    /**
     * Shared with the activity; its login LiveData value is passed along with each device lookup.
     */
    private val mapViewModel: MapViewModel by activityViewModels()
    /**
     * Null when opened without a service item, which also shows the action-bar back button.
     * Otherwise it picks the subtitle and decides whether a scan becomes a device lookup.
     */
    private var selectedServicesItem: String? = null
    lateinit var zxingBarcodeScanner: BarcodeView
    private lateinit var subTitleTextView: TextView
    private lateinit var progressLayout: ConstraintLayout

    /**
     * Used only when the item is not a device: "scan" goes through ScanViewModel, "web" goes to
     * the parent WebViewFragment, and any other value, null included, goes to the payment lookup.
     */
    private var type: String? = null

    //Scan
    internal lateinit var scanViewModel: ScanViewModel

    companion object {
        const val TAG = "scannerFragment"
        @JvmStatic
        fun newInstance(serviceItem: String?, type: String): ScannerFragment {
            return ScannerFragment().apply {
                arguments = Bundle().apply {
                    // These literal keys must match the ones read back in onCreate.
                    putString("servicesItem", serviceItem)
                    putString("type", type)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            selectedServicesItem = it.getString("servicesItem")
            type = it.getString("type")
        }

        // Scoped to this fragment, so its state survives configuration changes.
        scanViewModel = ViewModelProvider(this)[ScanViewModel::class.java]
        lifecycleScope.launch {
            // Collects only while at least STARTED, so the views bound in onViewCreated exist when
            // setProgress runs. A StateFlow hands each new collector its latest value, which is
            // why handled scans and errors are removed from the state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                scanViewModel.uiState.collect {state ->
                    setProgress(state.isLoading)
                    // Nothing is acted on while a request runs; a scan or an error is read only
                    // from a finished state.
                    if(!state.isLoading) {
                        // Dashboard gets paramValue, which is value with the query appended;
                        // WebView gets the parts as an Action; any other action only clears the
                        // scan.
                        state.scan?.let {scan ->
                            when(state.scan.action) {
                                "Dashboard" -> {
                                    (activity as? MainActivity)?.replaceFragment(ChildDashboardFragment.newInstance(state.scan.paramValue!!), ChildDashboardFragment.TAG)
                                }
                                "WebView" -> {
                                    (activity as? MainActivity)?.replaceFragment(WebViewFragment.newInstance(Action(state.scan.action, state.scan.value, null, state.scan.query, state.scan.options)), "dashboardWebViewFragment")
                                }

                                else -> {
                                    //Nothing to do here
                                }
                            }
                            // Cleared once handled, so the scanner, back from the screen it opened,
                            // does not open it again.
                            scanViewModel.removeScan()
                        }

                        // An error never navigates. It shows the failure dialog, which re-arms
                        // decoding when it is destroyed, and is cleared at once so a restarted
                        // collection does not show it again.
                        state.error?.let {
                            SimpleMessageDialogFragment.newInstance(
                                getString(R.string.scanner_dialog_title_scan_qr_failed_scan),
                                getString(R.string.scanner_dialog_message_not_found_scan)
                            ).apply { lifecycle.addObserver(rearmWhenDismissed) }
                                .show(childFragmentManager, "SimpleMessageFragment")
                            scanViewModel.removeError()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast requires the host to be MainActivity.
        if(selectedServicesItem == null) {
            ActionBarUtil.showActionBarBackButton(activity as MainActivity, true)
        }

        return inflater.inflate(R.layout.fragment_scanner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subTitleTextView = view.findViewById(R.id.subTitleTextView)
        zxingBarcodeScanner = view.findViewById(R.id.zxingBarcodeScanner)
        progressLayout = view.findViewById(R.id.progressLayout)

        val formats = listOf(BarcodeFormat.QR_CODE)
        // Only QR codes are decoded.
        zxingBarcodeScanner.decoderFactory = DefaultDecoderFactory(formats)
        // Arms one decode; its result arrives in barcodeResult.
        zxingBarcodeScanner.decodeSingle(this)

        // Parking shares the device subtitle, but barcodeResult does not send it to the device
        // lookup.
        when(selectedServicesItem) {
            "ElectricBicycles",
            "MotorBikes",
            "PowerBanks",
            "Scooters",
            "ElectricMountainBicycles",
            "Bicycles",
            "Parking" -> subTitleTextView.text = getString(R.string.scanner_scan_device_scan)
            "PublicTransport" -> subTitleTextView.text = getString(R.string.scanner_scan_public_transport_ticket_scan)
            else -> subTitleTextView.text = getString(R.string.scanner_scan_info_scan)
        }
    }

    override fun onResume() {
        super.onResume()
        // Without permission, this starts the request and returns false, so the camera stays off
        // until onRequestPermissionsResult.
        if (checkCameraPermission()) {
            zxingBarcodeScanner.resume()
            zxingBarcodeScanner.decodeSingle(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera; onResume resumes it and arms a new decode.
        zxingBarcodeScanner.pause()
    }

    override fun onDestroy() {
        // Cancels the MainScope, which stops a postScan still in flight.
        cancel()
        super.onDestroy()
    }

    private fun checkCameraPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // The request code must match the check in onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), MY_PERMISSIONS_REQUEST_CAMERA)
            false
        } else {
            true
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code, an empty result (a cancelled request) or a denial leaves the
        // camera paused.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            zxingBarcodeScanner.resume()
        }
    }

    override fun barcodeResult(result: BarcodeResult?) {
        // Device items go to the device lookup; Parking, PublicTransport and every other item fall
        // through to the type switch.
        when (selectedServicesItem) {
            "ElectricBicycles",
            "MotorBikes",
            "PowerBanks",
            "Scooters",
            "ElectricMountainBicycles",
            "Bicycles" -> {
                getServiceDetail(result)
            }
            else -> {
                if(type == "scan") {
                    // Progress and navigation then follow from uiState, collected in onCreate.
                    scanViewModel.scan(result?.text!!)
                } else if(type == "web") {
                    (parentFragment as? WebViewFragment)?.scanResult(result?.text)
                } else {
                    // Shown before the request starts; postScan hides it on the main thread once
                    // the request finishes.
                    setProgress(true)

                    // Runs on the IO dispatcher inside this fragment's MainScope; postScan
                    // switches to Main for all UI work.
                    launch(Dispatchers.IO) {
                        postScan(result?.text!!)
                    }
                }
            }
        }
    }

    // Like the not-found dialog, a failure dialog re-arms single-shot decoding once it is gone.
    private val rearmWhenDismissed = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) zxingBarcodeScanner.decodeSingle(this)
    }

    private fun getServiceDetail(barcodeResult: BarcodeResult?) {
        // The raw text is URL-encoded as UTF-8, so "A 1/2", for example, becomes "A+1%2F2".
        val scanString = URLEncoder.encode(barcodeResult?.text, "utf-8")
        // lifecycleScope ties the lookup to this fragment's lifecycle, and the fragment itself is
        // passed to Networking.
        lifecycleScope.launch() {
            Networking.smartwayDeviceByQR(this@ScannerFragment, scanString, mapViewModel.isLoggedLiveData.value)
        }
    }

    /**
     * A null response does nothing, and decoding stays unarmed.
     */
    fun requestServiceDetailFailed(errorResponse: ErrorResponse?) {
        errorResponse?.let {
            val errorMessage = ErrorMessage.smartWayDeviceByQrRequestError(requireContext(), it.code)
            // Half the view height divided by 2.5: a measured height of 1000 px gives 500 / 2.5 =
            // 200 px above the bottom.
            val margin = (requireView().measuredHeight / 2) / 2.5
            val t = Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT)
            t.setGravity(Gravity.BOTTOM, 0, margin.toInt())
            // A 404 shows the not-found dialog instead of the toast; closing that dialog re-arms
            // decoding.
            if(errorResponse.code == 404) {
                reloadScanner()
            } else {
                t.show()
                // Re-armed once the short toast (2 s) is gone, so a code still in view is not
                // sent again at once.
                zxingBarcodeScanner.postDelayed({ zxingBarcodeScanner.decodeSingle(this) }, 2000)
            }
        }
    }

    public fun setProgress(show: Boolean) {
        // Called from both the state collector and postScan; progressLayout must already be bound
        // by onViewCreated.
        progressLayout.visibility = if(show) View.VISIBLE else View.GONE
    }

    public fun replaceFragment(fragment: Fragment, backStackName: String?) {
        // Waits until the fragment is resumed, then posts the transaction 50 ms later on the main
        // looper. It replaces contentLayout in the activity's fragment manager and goes onto the
        // back stack under the given name, so Back returns here.
        lifecycleScope.launchWhenResumed {
            Handler(Looper.getMainLooper()).postDelayed({
                val transaction = requireActivity().supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                transaction.addToBackStack(backStackName)
                transaction.replace(R.id.contentLayout, fragment)
                transaction.commit()
            }, 50)
        }
    }

    /**
     * Required by BarcodeCallback; candidate points are not drawn.
     */
    override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) { }

    private fun reloadScanner() {
        activity?.let {
            AlertDialog.Builder(it).apply {

                // OK only closes the dialog and stays on the scanner.
                setPositiveButton(R.string.dialog_ok_button_global) { dialog, _ ->
                    dialog.dismiss() //Remove Dialog
                }

                // Cancel leaves the scanner through the activity's back handling before closing
                // the dialog.
                setNegativeButton(R.string.dialog_cancel_button_global) { dialog, _ ->
                    (activity as MainActivity).onBackPressed()
                    dialog.dismiss() //Remove Dialog
                }
                // Runs on every dismissal, from either button or from Back, and re-arms
                // single-shot decoding.
                setOnDismissListener {
                    zxingBarcodeScanner.decodeSingle(this@ScannerFragment)
                }

                setTitle(R.string.scanner_dialog_title_not_found_scan)
                setMessage(R.string.scanner_dialog_message_not_found_scan)

                create().show()
            }
        }
    }

    /**
     * Called on the IO dispatcher from barcodeResult. The request runs there, and all UI work
     * happens in the withContext(Main) block.
     */
    private suspend fun postScan(id: String) {
        // POST /v1/app/qr/scan
        val params = JSONObject()
        val attributes = JSONObject()
        attributes.put("type", "app/qr/scan")
        attributes.put("id", id)
        params.put("data", attributes)

        val requestResponse = RequestHandler.handleRequestV2(requireContext(), "/v1/app/qr/scan", RequestHandler.TOKEN_POSIBLE_USE, "POST", params.toString())
        val response = requestResponse.body
        // A 200 reply with a body is parsed, and one that does not match the expected JSON becomes
        // code 410. Any other reply keeps its HTTP code, and every code other than 200 leads to
        // the failure dialog below.
        val taskResponse = if(requestResponse.responseCode == 200 && response != null) {
            try {
                JsonHandler.parseScanResponse(JSONObject(response))
            } catch (exc: JSONException) {
                TaskResponse(410)
            }
        } else {
            TaskResponse(requestResponse.responseCode)
        }

        withContext(Dispatchers.Main) {
            // Progress is hidden whatever the outcome.
            setProgress(false)
            if(taskResponse.code == 200) {
                // The contact check needs a ContactFragment registered under "contactFragment";
                // without one, the payee counts as unknown.
                val contactFragment = (activity as? MainActivity)?.supportFragmentManager?.findFragmentByTag("contactFragment")
                var hasContact = if(contactFragment is ContactFragment) {
                    contactFragment.hasContact((taskResponse as ScanTaskResponse).phoneNumber)
                } else {
                    false
                }

                // Only an unknown payee with a phone number gets the add-contact dialog, which
                // opens the payment itself; otherwise the payment screen opens directly.
                if(!hasContact && (taskResponse as ScanTaskResponse).phoneNumber != null) {
                    (activity as? MainActivity)?.supportFragmentManager?.let {
                        AddContactFragmentDialog.newInstance(taskResponse.phoneNumber!!, taskResponse.payment).show(it,"AddContactDialogFragment")
                    }
                } else {
                    (activity as? MainActivity)?.replaceFragment(MainFragment.newInstance((taskResponse as ScanTaskResponse).payment), "payReceiveFragment")
                }
            } else {
                (activity as? MainActivity)?.supportFragmentManager?.let {
                    // Shown through the activity's fragment manager, while the error dialog in
                    // onCreate uses childFragmentManager.
                    val title: String = requireContext().getString(R.string.scanner_dialog_title_scan_qr_failed_scan)
                    val message: String = requireContext().getString(R.string.scanner_dialog_message_scan_qr_failed_scan)
                    SimpleMessageDialogFragment.newInstance(title, message)
                        .apply { lifecycle.addObserver(rearmWhenDismissed) }
                        .show(it, "SimpleMessageFragment")
                }
            }
        }
    }
}
