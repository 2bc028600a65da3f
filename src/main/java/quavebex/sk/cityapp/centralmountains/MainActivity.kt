/*
 * Hosts the whole app in one activity: every screen is a fragment swapped into contentLayout, and
 * a horizontal RecyclerView at the bottom switches sections through onItemClick. replaceFragment
 * names back stack entries, and onBackPressed and backToDashboard walk them back by fragment type,
 * popping to named entries such as "dashboardFragment" and "loginFragment". Network calls run on
 * Dispatchers.IO through this activity's own CoroutineScope and hand their results back on
 * Dispatchers.Main. Login state is read from the "accessToken" key in the "preferences"
 * SharedPreferences. The network callback and push receiver are registered only between onResume
 * and onPause.
 */
package quavebex.sk.cityapp.centralmountains

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.adapter.BottomMenuAdapter
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.ContactsViewModel
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.model.TranslationsResponse
import quavebex.sk.cityapp.centralmountains.module.account.fragment.ChangePasswordFragment
import quavebex.sk.cityapp.centralmountains.module.account.fragment.PersonalFragment
import quavebex.sk.cityapp.centralmountains.module.changelog.dialog.ChangelogDialogFragment
import quavebex.sk.cityapp.centralmountains.module.chat.fragment.ContactListFragment
import quavebex.sk.cityapp.centralmountains.module.chat.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MessageListFragment
import quavebex.sk.cityapp.centralmountains.module.chatStream.repository.ChatRepository
import quavebex.sk.cityapp.centralmountains.module.chatStream.viewmodel.ChatViewModel
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.ChildDashboardFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.DashboardFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.WebViewFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.DashboardV4TaskResponse
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.fragment.ForgotPasswordFragment
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.fragment.NewPasswordFragment
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.model.DialCodes
import quavebex.sk.cityapp.centralmountains.module.global.viewmodel.GlobalViewModel
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.ActiveServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.CheckDeviceFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.PapersAndPhotosFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservices.fragment.ActiveServicesFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.camerax.fragment.CameraXFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.ParkingFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.parking.fragment.TicketListFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment.PublicTransportFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.servicedetail.ServiceDetailFragment
import quavebex.sk.cityapp.centralmountains.module.registraton.fragment.PhoneVerificationFragment
import quavebex.sk.cityapp.centralmountains.module.registraton.fragment.SummaryFragment
import quavebex.sk.cityapp.centralmountains.module.registraton.fragment.UserDataFragment
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import quavebex.sk.cityapp.centralmountains.module.serverchange.ServerChangeFragment
import quavebex.sk.cityapp.centralmountains.module.services.fragment.ServicesFragment
import quavebex.sk.cityapp.centralmountains.module.wallet.fragment.WalletFragment
import quavebex.sk.cityapp.centralmountains.util.ActionBarUtil
import quavebex.sk.cityapp.centralmountains.util.KeyboardUtils
import quavebex.sk.cityapp.centralmountains.worker.ContactFragment

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dev.b3nedikt.restring.Restring
import dev.b3nedikt.reword.Reword

import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

private const val TAG = "MainActivity"

class MainActivity : AppCompatActivity(), BottomMenuAdapter.OnItemClickListener, LoginFragment.OnFragmentInteractionListener, CoroutineScope {

    /**
     * Backs the CoroutineScope this activity implements. Every bare launch in this class runs in
     * it, starts on the main thread unless given another dispatcher, and is cancelled in
     * onDestroy.
     */
    private val delegateScope = MainScope()

    lateinit var recyclerView: RecyclerView

    /**
     * Assigned in onCreate together with the other toolbar views below; reading any of them before
     * then throws.
     */
    lateinit var mToolbar: Toolbar
    lateinit var toolbarIconImageView: ImageView

    lateinit var toolbarTitleTextView: TextView
    lateinit var toolbarActionImageView: ImageView
    lateinit var toolbarTitleLayout: ConstraintLayout
    lateinit var toolbarSearchEditText: EditText
    lateinit var toolbarBackArrowImageView: ImageView
    private lateinit var globalViewModel: GlobalViewModel

    /**
     * The main bottom menu. setBottomNavigationMenu swaps other adapters into recyclerView and
     * puts this one back, and backToDashboard selects its first item.
     */
    private var bottomMenuAdapter: BottomMenuAdapter? = null

    private lateinit var connectivityManager: ConnectivityManager
    private lateinit var noNetworkLayout: ConstraintLayout

    /**
     * The FCM registration token, set only when the fetch in onCreate succeeds; it stays null
     * until then.
     */
    var token: String? = null
    /**
     * Passed to the forgot-password and registration screens; it starts as 0 with an empty list.
     */
    var dialCodes: DialCodes = DialCodes(0, ArrayList())
    /**
     * Decides whether the third and fourth entries of the toolbar popup are visible; it is read
     * each time the popup opens.
     */
    var debugMode: Boolean = false

    /**
     * Translations merged across setTranslations calls and keyed by lowercased name; a later value
     * for the same key overwrites the earlier one.
     */
    private var currentStringsMap: HashMap<String, String> = hashMapOf()
    /**
     * Assigned only in setTranslations; reading it before the first non-null call throws.
     */
    private lateinit var currentLocale: Locale


    /**
     * Registered in onCreate on every creation, because registerForActivityResult must run before
     * the activity is started; requestsPermissionsOnStart launches it.
     */
    private var requestMultiplePermissionsLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Created lazily on first access and kept across configuration changes, scoped to this
     * activity.
     */
    private val mapViewModel: MapViewModel by viewModels()
    private val contactsViewModel: ContactsViewModel by viewModels()
    private val chatViewModel: ChatViewModel by viewModels()

    var accountId: String? = null
    var cameraPosition: CameraPosition? = null
    var requireLocationPermission: Boolean = true
    var requireLocationEnable: Boolean = true
    var dashboardTaskResponse: DashboardV4TaskResponse? = null

    /**
     * Listens for the local "FRB-ACTION" broadcast while the activity is resumed. A string
     * "action" extra is parsed as JSON, and a "Dashboard" action opens ChildDashboardFragment with
     * its paramValue. JSON that fails to parse is dropped silently.
     */
    private val pushActionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val jsonString: String? = intent?.getStringExtra("action")
            if (jsonString != null) {
                try {
                    val jsonObject = JSONObject(jsonString)
                    val item = Action.createFromJson(jsonObject.optJSONObject("action"))
                    // A null item gives false, and that also makes item!! safe on the next line.
                    if (item?.key == "Dashboard") {
                        val childDashboardFragment = ChildDashboardFragment.newInstance(item!!.paramValue!!)
                        replaceFragment(childDashboardFragment, "ChildDashboardFragment", null, null, null, null)
                    }
                } catch (e: JSONException) {

                }
            } else {
                // A new FCM token comes from MyFirebaseMessagingService.onNewToken as a Parcelable
                // Action, not as JSON, and is uploaded like the one fetched in onCreate.
                val action: Action? = intent?.getParcelableExtra("action")
                if (action?.key == "token") action.value?.let { globalViewModel.uploadToken(it) }
            }
        }
    }

    /**
     * ConnectivityManager calls these on its own thread, so each handler hops to Dispatchers.Main
     * before running code that touches views.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            launch(Dispatchers.Main) {
                onNetworkAvailable()
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            launch(Dispatchers.Main) {
                onNetworkLost()
            }
        }
    }

    private var appCompatDelegate: AppCompatDelegate? = null

    /**
     * Built once and cached, so every caller gets the same delegate. Wrapping the base delegate in
     * ViewPumpAppCompatDelegate sends views inflated by this activity through ViewPump, which
     * MainApplication initialises with RewordInterceptor.
     */
    override fun getDelegate(): AppCompatDelegate {
        if (appCompatDelegate == null) {
            appCompatDelegate = ViewPumpAppCompatDelegate(
                baseDelegate = super.getDelegate(),
                baseContext = this,
                wrapContext = RestringContextWrapper
            )
        }
        return appCompatDelegate!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        //Set ViewModels and connectivityManager
        globalViewModel = ViewModelProvider(this).get(GlobalViewModel::class.java)
        connectivityManager = getSystemService(ConnectivityManager::class.java)

        //Network layout
        noNetworkLayout = findViewById(R.id.noNetworkLayout)

        //Toolbar
        mToolbar = findViewById(R.id.toolbar)
        toolbarIconImageView = mToolbar.findViewById(R.id.iconImageView)
        toolbarTitleTextView = mToolbar.findViewById(R.id.titleTextView)
        toolbarActionImageView = mToolbar.findViewById(R.id.actionImageView)
        toolbarTitleLayout = mToolbar.findViewById(R.id.titleLayout)
        toolbarSearchEditText = mToolbar.findViewById(R.id.searchEditText)
        toolbarBackArrowImageView = mToolbar.findViewById(R.id.backArrowImageView)
        // supportActionBar, read just below, stays null until this call.
        setSupportActionBar(mToolbar)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)))
        toolbarIconImageView.setImageResource(R.drawable.ic_central_mountains_toolbar)
        val toolbarContext = this
        // A new popup is built on each tap, so its items reflect the state at that moment, and
        // item clicks go to onOptionsItemSelected. Items are addressed by position in main_menu.
        // Position 1 is titled login or logout depending on whether "accessToken" exists. Position
        // 0 shows only when the chat MainFragment is showing ContactListFragment. Positions 2 and
        // 3 follow debugMode.
        toolbarActionImageView.setOnClickListener {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
            val popup = PopupMenu(toolbarContext, it)
            popup.setOnMenuItemClickListener(toolbarContext::onOptionsItemSelected)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.main_menu, popup.menu)
            if (getSharedPreferences("preferences", MODE_PRIVATE).contains("accessToken"))
                popup.menu.getItem(1).setTitle(R.string.action_bar_menu_logout_dashboard)
            else
                popup.menu.getItem(1).setTitle(R.string.action_bar_menu_login_dashboard)
            popup.menu.getItem(0).isVisible = false
            if (currentFragment is MainFragment) {
                if (currentFragment.getCurrentFragment() is ContactListFragment)
                    popup.menu.getItem(0).isVisible = true
            }
            popup.menu.getItem(2).isVisible = debugMode
            popup.menu.getItem(3).isVisible = debugMode
            popup.show()
        }

        // Settings are fetched on every creation, including after a configuration change, unlike
        // the first-creation steps below.
        launch(Dispatchers.IO) {
            getSettings()
        }

        //Recycler view
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The adapter receives the screen width in pixels and splits it evenly among its items.
        bottomMenuAdapter = BottomMenuAdapter(this, resources.displayMetrics.widthPixels)
        recyclerView.adapter = bottomMenuAdapter

        // Each permission in the result is handled on its own. A grant goes to
        // onPermissionGranted, where only READ_CONTACTS has a follow-up: it loads contacts.
        requestMultiplePermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            permissions.entries.forEach {
                if (it.value) onPermissionGranted(it.key)
                else onPermissionDenied(it.key)
            }
        }

        // These steps run only on the first creation. After recreation the FragmentManager
        // restores the fragment stack, and none of these steps repeat: no dashboard replace, token
        // fetch or start-up permission request.
        if (savedInstanceState == null) {
            val dashboardFragment = DashboardFragment.newInstance()
            // Named "dashboardFragment" so that backToDashboard can pop back to this entry.
            replaceFragment(dashboardFragment, "dashboardFragment", null, null, null, null)
            // The headless contacts loader, looked up by this tag by the scanner and the contact list.
            supportFragmentManager.beginTransaction().add(ContactFragment(), "contactFragment").commit()

            // Fetches the current FCM token asynchronously. On failure it is only logged: token
            // stays null and nothing is uploaded.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("CityApp", "Fetching FCM registration token failed", task.exception)
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val result = task.result
                token = result

                // Upload token
                globalViewModel.uploadToken(result)
            })

            // Dispatchers.Main posts this block rather than running it inline, so the request
            // starts after onCreate has returned.
            launch(Dispatchers.Main) {
                requestsPermissionsOnStart()
            }
            // Contacts load here only if the permission was granted earlier; otherwise
            // onPermissionGranted loads them once the request above is granted.
            if (hasPermission(Manifest.permission.READ_CONTACTS)) launch(Dispatchers.IO) { contactsViewModel.loadContacts(this@MainActivity) }
        }

        // A "cid" extra opens the chat stream screen for that channel. This check sits outside the
        // first-creation block, so it runs again after recreation while the launching intent still
        // carries the extra.
        if (intent.getStringExtra("cid") != null) {
            val mainFragment = quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment.newInstance("" + intent.getStringExtra("cid"))
            replaceFragment(mainFragment, "chatChannelsListFragment", null, null, null, null)
        }
    }

    override fun onResume() {
        super.onResume()

        chatViewModel.initChatClient()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        }
        // Data for the visible screen is refreshed every time the activity returns to the
        // foreground. A MapsFragment still waiting for permission is skipped.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
        if (currentFragment is ServicesFragment) mapViewModel.refreshDashboardServices(true)
        else if (currentFragment is MapsFragment) {
            if (!currentFragment.isRequirePermission) mapViewModel.refreshMapData(true)
        }else if (currentFragment is ActiveServiceDetailFragment) mapViewModel.refreshActiveServiceDetail(true)
        // Android 13 added the exported flag for receivers. RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering "FRB-ACTION" here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                /* receiver = */pushActionReceiver,
                /* filter = */IntentFilter("FRB-ACTION"),
                /* flags = */RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(pushActionReceiver, IntentFilter("FRB-ACTION"))
        }
    }

    override fun onPause() {
        super.onPause()

        // Pairs with onResume, so the network callback and the push receiver live only while the
        // activity is resumed.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        unregisterReceiver(pushActionReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine still running in this scope, including pending getSettings or
        // logout calls; their later main-thread steps then never run.
        delegateScope.cancel()
    }

    /**
     * Handles clicks from the toolbar popup built in onCreate. Each recognised id returns true,
     * and any other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.appInfo -> {
                val changelogDialog = ChangelogDialogFragment.newInstance()
                changelogDialog.show(supportFragmentManager, "changelogDialogFragment")
                true
            }

            R.id.changeServer -> {
                val serverChangeFragment = ServerChangeFragment.newInstance()
                // The entry is added to the back stack with a null name, so Back can pop it but no
                // named pop stops at it.
                replaceFragment(serverChangeFragment, null, null, null, null, null)
                true
            }

            // The same item logs in or out, depending on whether an accessToken is stored at the
            // moment of the click.
            R.id.logout -> {
                // When signed in, the map switches to the logged-out state and the item is
                // retitled at once, while the server logout runs on IO.
                if (getSharedPreferences("preferences", MODE_PRIVATE).contains("accessToken")) {
                    mapViewModel.setLoginState(false)
                    item.title = getString(R.string.action_bar_menu_login_dashboard)
                    launch(Dispatchers.IO) {
                        logout()
                    }
                } else {
                    // When signed out, LoginFragment slides in only from the map and service
                    // screens listed below; from any other screen it is swapped in without
                    // animation.
                    val currentFragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
                    if (
                        currentFragment is ServicesFragment
                        || currentFragment is MapsFragment
                        || currentFragment is ServiceDetailFragment
                        || currentFragment is ScannerFragment
                        || currentFragment is ActiveServicesFragment
                        || currentFragment is ActiveServiceDetailFragment
                    ) {
                        if (currentFragment is MapsFragment) {
                            currentFragment.clearClusters()
                            currentFragment.clusterClusters()
                        }
                        val loginFragment = LoginFragment.newInstance()
                        replaceFragment(loginFragment, "loginFragment", R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                    } else {
                        val loginFragment = LoginFragment.newInstance()
                        replaceFragment(loginFragment, "loginFragment", null, null, null, null)
                    }
                }
                true
            }

            R.id.addContact -> {
                // Opens the system contacts editor for a new raw contact; no result comes back to
                // this activity.
                val intent = Intent(Intent.ACTION_INSERT).apply {
                    type = ContactsContract.RawContacts.CONTENT_TYPE
                }
                startActivity(intent)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Replaces whatever is in contentLayout. Animations are set only when all four ids are
     * non-null. addToBackStack runs on every use of this overload and names the entry by tag,
     * which may be null. backToDashboard and onBackPressed pop to these names, for example
     * popBackStack("loginFragment", 0).
     */
    fun replaceFragment(fragment: Fragment, tag: String?, enterAnim: Int? = null, exitAnim: Int? = null, popEnterAnim: Int? = null, popExitAnim: Int? = null) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (enterAnim != null && exitAnim != null && popEnterAnim != null && popExitAnim != null)
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
            fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.replace(R.id.contentLayout, fragment)
        fragmentTransaction.commit()
    }

    /**
     * Unlike the overload above, this adds no back stack entry, so Back cannot return through the
     * stack to the fragment it replaced.
     */
    fun replaceFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.contentLayout, fragment)
        fragmentTransaction.commit()
    }

    /**
     * BottomMenuAdapter calls this with the clicked item's id, not its position. The toolbar is
     * first reset to its plain state. The section for that id then opens unless a fragment of that
     * type is already shown, so a second tap on the current section only resets the toolbar. Ids
     * outside 0 to 4 also only reset it.
     */
    override fun onItemClick(id: Int) {
        ActionBarUtil.showActionBarBackButton(this, false)
        KeyboardUtils.hideKeyboard(this@MainActivity)
        toolbarIconImageView.visibility = VISIBLE
        toolbarTitleTextView.text = ""

        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
        when (id) {
            // Going home pops back to the existing dashboard entry instead of creating a new
            // dashboard.
            0 -> { //Main
                if (currentFragment !is DashboardFragment) {
                    backToDashboard()
                }
            }
            1 -> { //Sluzby mesta
                if (currentFragment !is ServicesFragment) {
                    val servicesFragment = ServicesFragment.newInstance()
                    replaceFragment(servicesFragment, "servicesFragment", null, null, null, null)
                }
            }
            2 -> { //Chat
                if (currentFragment !is quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment) {
                    val mainFragment = quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment.newInstance()
                    replaceFragment(mainFragment, "chatChannelsListFragment", null, null, null, null)
                }
            }
            3 -> { //Account
                if (currentFragment !is quavebex.sk.cityapp.centralmountains.module.account.fragment.MainFragment) {
                    val mainFragment = quavebex.sk.cityapp.centralmountains.module.account.fragment.MainFragment.newInstance()
                    replaceFragment(mainFragment, "accountFragment", null, null, null, null)
                }
            }
            4 -> { //Event tickets
                if (currentFragment !is quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.MainFragment) {
                    val mainFragment = quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.MainFragment.newInstance()
                    replaceFragment(mainFragment, "MainEventTicketFragment", null, null, null, null)
                }
            }
        }
    }

    /**
     * The toolbar Up arrow behaves exactly like the Back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        try {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
            if (currentFragment is PersonalFragment) supportFragmentManager.popBackStack()
            else if (currentFragment is ChangePasswordFragment) supportFragmentManager.popBackStack()
            else if (currentFragment is MessageListFragment) supportFragmentManager.popBackStack()
            else if (currentFragment is quavebex.sk.cityapp.centralmountains.module.payreceive.fragment.MainFragment) {
                // For example, with three entries on the stack it pops one; with two or fewer it
                // returns to the dashboard.
                if (supportFragmentManager.backStackEntryCount > 2) supportFragmentManager.popBackStack()
                else backToDashboard()
            }
            else if (currentFragment is WalletFragment) {
                ActionBarUtil.showActionBarBackButton(this, false)
                supportFragmentManager.popBackStack()
            }
            else if (currentFragment is WebViewFragment) {
                // A scanner opened inside the web view is removed first. Otherwise the page
                // history is walked back, and only when it is exhausted is the toolbar shown again
                // and the fragment popped.
                val scannerFragment = currentFragment.childFragmentManager.findFragmentById(R.id.contentLayout)
                if (scannerFragment is ScannerFragment) {
                    currentFragment.childFragmentManager.beginTransaction().remove(scannerFragment).commit()
                } else {
                    if (currentFragment.webView.canGoBack())
                        currentFragment.webView.goBack()
                    else {
                        mToolbar.visibility = VISIBLE
                        supportFragmentManager.popBackStack()
                    }
                }
            }
            else if (currentFragment is DashboardFragment) finish()
            else if (currentFragment is MapsFragment) backToDashboard()
            else if (currentFragment is ServiceDetailFragment) {
                currentFragment.disconnectWebView()
                supportFragmentManager.popBackStack()
            }
            else if (currentFragment is ScannerFragment) {
                supportFragmentManager.popBackStack()
                ActionBarUtil.showActionBarBackButton(this, false)
            }
            else if (currentFragment is ActiveServiceDetailFragment) {
                // Nested panels close from the inside out: a camera in the check-device panel,
                // then a camera in papers-and-photos, then papers-and-photos itself, then the
                // check-device panel. The detail screen is popped only when none of them is open.
                val checkDeviceFragment = currentFragment.childFragmentManager.findFragmentById(R.id.checkDeviceFrameLayout)
                if (checkDeviceFragment is CheckDeviceFragment) {
                    val documentationFragment = checkDeviceFragment.childFragmentManager.findFragmentById(R.id.documentationFrameLayout)
                    if (documentationFragment is CameraXFragment) checkDeviceFragment.setCameraX(false)
                    else if (documentationFragment is PapersAndPhotosFragment) {
                        val photoFragment = documentationFragment.childFragmentManager.findFragmentById(R.id.photoFrameLayout)
                        if (photoFragment is CameraXFragment) documentationFragment.setCameraX(false, null)
                        else checkDeviceFragment.setPapersAndPhotos(setShow = false, setPhoto = false)
                    } else currentFragment.setCheckDevice(false)
                } else supportFragmentManager.popBackStack()
            }
            else if (currentFragment is ActiveServicesFragment) supportFragmentManager.popBackStack()
            else if (currentFragment is PublicTransportFragment) {
                // Leaving public transport or parking also puts the main bottom menu back through
                // setBottomNavigationMenu(false, null, null).
                supportFragmentManager.popBackStack()
                setBottomNavigationMenu(false, null, null) {}
            }
            else if (currentFragment is ParkingFragment) {
                supportFragmentManager.popBackStack()
                setBottomNavigationMenu(false, null, null) {}
            }
            else if (currentFragment is TicketListFragment) supportFragmentManager.popBackStack()
            else if (currentFragment is LoginFragment) supportFragmentManager.popBackStack()
            else if (
                currentFragment is PhoneVerificationFragment
                || currentFragment is SummaryFragment
                || currentFragment is UserDataFragment
                || currentFragment is ForgotPasswordFragment
                || currentFragment is NewPasswordFragment
            ) supportFragmentManager.popBackStack("loginFragment", 0)
            else if (currentFragment is quavebex.sk.cityapp.centralmountains.module.wizard.fragment.MainFragment) {
                mToolbar.visibility = VISIBLE
                supportFragmentManager.popBackStack()
            }
            else if (currentFragment is ChildDashboardFragment) supportFragmentManager.popBackStack()
            else if (currentFragment is quavebex.sk.cityapp.centralmountains.module.eventticket.fragment.MainFragment) {
                if (currentFragment.isDetailOpen) {
                    currentFragment.closeDetailPage()
                } else {
                    supportFragmentManager.popBackStack()
                }
            } else backToDashboard()
        } catch (e: IllegalStateException) {}
    }

    /**
     * Returns to the dashboard without recreating it. It selects the first bottom item, hides the
     * back button, removes a shown map or service fragment in its own transaction, then pops every
     * entry above "dashboardFragment" (flag 0 keeps that entry) and hides the progress overlay. If
     * no entry has that name, the named pop removes nothing.
     */
    fun backToDashboard() {
        bottomMenuAdapter?.selectItem(0)
        ActionBarUtil.showActionBarBackButton(this, false)
        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
        if (currentFragment is MapsFragment ||
            currentFragment is ServiceDetailFragment ||
            currentFragment is ScannerFragment ||
            currentFragment is ActiveServiceDetailFragment ||
            currentFragment is ActiveServicesFragment ||
            currentFragment is PublicTransportFragment ||
            currentFragment is ParkingFragment) {
            currentFragment?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
        }
        supportFragmentManager.popBackStack("dashboardFragment", 0)
        setProgressLayout(false, null)
    }

    /**
     * Shows or hides the progress overlay; a null text keeps whatever message was shown last.
     */
    fun setProgressLayout(show: Boolean, text: String?) {
        val progressLayout = findViewById<ConstraintLayout>(R.id.progressLayout)
        val progressTextView = findViewById<TextView>(R.id.progressTextView)
        if (show) {
            progressLayout.visibility = VISIBLE
            text?.let { progressTextView.text = it }
        } else progressLayout.visibility = GONE
    }

    /**
     * Both login callbacks pass the same dialCodes object held by this activity.
     */
    override fun onForgotPasswordClick() {
        val forgotPasswordFragment = ForgotPasswordFragment.newInstance(dialCodes)
        replaceFragment(forgotPasswordFragment, "forgotPasswordFragment", null, null, null, null)
    }

    override fun onRegistrationClick() {
        val phoneVerificationFragment = PhoneVerificationFragment.newInstance(dialCodes)
        replaceFragment(phoneVerificationFragment, "registrationFragment", null, null, null, null)
    }

    /**
     * Runs after a successful login. It sets the "quavebexSmartWay" preference, tells the map it
     * is signed in, returns to the dashboard, asks for permissions that requestsPermissionsOnStart
     * skips while signed out, and refreshes settings. Contacts load at the end if READ_CONTACTS is
     * already granted.
     */
    fun successLogin() {
        getSharedPreferences("preferences", MODE_PRIVATE).edit().putBoolean("quavebexSmartWay", true).apply()
        mapViewModel.setLoginState(true)
        backToDashboard()
        requestsPermissionsOnStart()
        launch(Dispatchers.IO) {
            getSettings()
        }
        setProgressLayout(false, null)
        // This reads the intent the activity was started with; onNewIntent does not replace it, so
        // later intents are handled there instead.
        if (intent.getStringExtra("action") == "transaction") {
            onItemClick(1)
            // selectItem is called as well because onItemClick opens the section but does not move
            // the menu highlight.
            bottomMenuAdapter?.selectItem(1)
        } else if (intent.getStringExtra("action") == "chat.message") {
            val messageFrom = intent.getStringExtra("MessageFrom")
            val sipNumber = intent.getStringExtra("SipNumber")
            if (messageFrom != null && sipNumber != null) {
                val chatFragment = quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment.newInstance()
                replaceFragment(chatFragment, "chatChannelsListFragment", null, null, null, null)
                bottomMenuAdapter?.selectItem(2)
            }
        }
        if (hasPermission(Manifest.permission.READ_CONTACTS)) launch(Dispatchers.IO) { contactsViewModel.loadContacts(this@MainActivity) }
    }

    /**
     * Handles intents delivered to the running activity. It reads a Parcelable Action from
     * "action" rather than the plain string that successLogin checks, and keys other than the
     * three listed are ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val action: Action? = intent?.getParcelableExtra("action")
        action?.key?.let {
            when (it) {
                "transaction" -> {
                    onItemClick(1)
                    bottomMenuAdapter?.selectItem(1)
                }
                "chat.message" -> {
                    val chatFragment = quavebex.sk.cityapp.centralmountains.module.chatStream.fragment.MainFragment.newInstance()
                    replaceFragment(chatFragment, "chatChannelsListFragment", null, null, null, null)
                    bottomMenuAdapter?.selectItem(2)
                }
                "token" -> {
                    globalViewModel.uploadToken(action.value!!)
                }
            }
        }
    }

    /**
     * Merges new translations into currentStringsMap, registers the whole map with Restring for
     * the current default locale, and reapplies the strings to the existing view tree with Reword.
     * For example, {"Login": "Sign in"} is stored under "login". Null translations change nothing.
     * In both cases the progress overlay is hidden and a visible LoginFragment is shown.
     */
    fun setTranslations(translations: HashMap<String, String>?) {
        if (translations != null) {
            translations.forEach {
                currentStringsMap[it.key.lowercase(Locale.getDefault())] = it.value
            }
            // Every call registers the map under the default locale in effect at that moment, so
            // the whole merged map follows any locale change.
            currentLocale = Locale.getDefault()
            Restring.putStrings(currentLocale, currentStringsMap)
            Restring.setLocale(currentLocale)
            val rootView = window.decorView.findViewById<View>(android.R.id.content)
            Reword.reword(rootView)
        }
        setProgressLayout(false, null)

        val currentFragment = supportFragmentManager.findFragmentById(R.id.contentLayout)
        if (currentFragment is LoginFragment) currentFragment.showLayout(true)
    }

    /**
     * Has three modes. With show true and no position, a category menu is swapped in:
     * PublicTransport gets its own adapter and any other category gets the parking one, each
     * wrapping the item callback. Any non-null position selects that item, but only while the
     * public transport adapter is installed. With show false and no position, the main menu goes
     * back.
     */
    fun setBottomNavigationMenu(show: Boolean, setPosition: Int?, category: String?, item: (Int?) -> Unit) {
        if (show && setPosition == null) {
            recyclerView.adapter = null
            val adapter = if (category == "PublicTransport") {
                quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.adapter.BottomMenuAdapter(this, resources.displayMetrics.widthPixels, BottomNavigationMenuAdapter1(item))
            } else {
                quavebex.sk.cityapp.centralmountains.module.map.module.parking.adapter.BottomMenuAdapter(this, resources.displayMetrics.widthPixels, BottomNavigationMenuAdapter2(item))
            }
            recyclerView.adapter = adapter
        } else {
            if (setPosition != null) {
                (recyclerView.adapter as? quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.adapter.BottomMenuAdapter)?.selectItem(setPosition)
            } else recyclerView.adapter = bottomMenuAdapter
        }
    }

    internal fun setNetworkLayout(visible: Boolean) {
        if (visible) noNetworkLayout.visibility = VISIBLE
        else noNetworkLayout.visibility = GONE
    }

    fun addToFullscreenLayout(view: View) {
        val fullscreenLayout: ConstraintLayout = findViewById(R.id.fullscreenLayout)
        fullscreenLayout.addView(view)
    }

    /**
     * Every view in fullscreenLayout is removed, not only the one added last.
     */
    fun removeViewFromFullscreenLayout() {
        val fullscreenLayout: ConstraintLayout = findViewById(R.id.fullscreenLayout)
        fullscreenLayout.removeAllViews()
    }

    /**
     * Called on Dispatchers.IO from the logout menu item. It signs out of chat through
     * ChatRepository, then POSTs /auth/logout to the stored serverUrl, or to the default when none
     * is stored. The response goes to completeLogout on the main thread.
     */
    suspend fun logout() {
        val sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE)

        val repository = ChatRepository()
        repository.logoutStreamChat(applicationContext, this)

        //api call V3
        val url = "${sharedPreferences?.getString("serverUrl", "https://mobile-api.example")}/auth/logout"
        val response = RequestHandler.handleRequestV3(this@MainActivity, url, RequestHandler.TOKEN_REQUIRE_USE, "POST", null)
        withContext(Dispatchers.Main) {
            completeLogout(this@MainActivity, response, sharedPreferences)
        }
    }

    private suspend fun postNotificationToken() {
        val payload = JSONObject()
        val dataObject = JSONObject()
        dataObject.put("type", "app/device/notification/push")
        val attributesJsonObject = JSONObject().put("token", token)
        dataObject.put("attributes", attributesJsonObject)
        payload.put("data", dataObject)
        val payloadString = payload.toString()
        RequestHandler.handleRequestV2(this, "/v1/app/device/notification/push", RequestHandler.TOKEN_REQUIRE_USE, "POST", payloadString)
        withContext(Dispatchers.Main) {
            postNotificationTokenEmpty()
        }
    }

    private suspend fun translations() {
        val payload = JSONObject()
        val dataObject = JSONObject()
        val attributesObject = JSONObject()
        attributesObject.put("language", getString(R.string.lang))
        dataObject.put("attributes", attributesObject)
        payload.put("data", dataObject)
        val payloadString = payload.toString()
        //api call V2
        val response = RequestHandler.handleRequestV2(this, "/v1/translations", RequestHandler.TOKEN_NOT_USE, "POST", payloadString)
        val taskResponse: TaskResponse = if (response.responseCode == 200 && response.body != null) {
            try {
                val jsonObject = JSONObject(response.body)
                val dataJsonObject = jsonObject.optJSONObject("data")
                val attrString = dataJsonObject?.optJSONObject("attributes").toString()
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                val attrHashMap: HashMap<String, String> = Gson().fromJson(attrString, type)
                TranslationsResponse(response.responseCode, attrHashMap)
            } catch (e: Exception) {
                TranslationsResponse(response.responseCode, null)
            }
        } else TaskResponse(response.responseCode)
        withContext(Dispatchers.Main) {
            handleTranslationsResponse(taskResponse)
        }
    }

    /**
     * Loads /api/settings and hands the debug flag to applyDebugMode on the main thread. The flag
     * is false unless the response is 200 with a body whose "data" object has "debug" true. A
     * missing "data" object throws a JSONException, which is caught and leaves the flag false.
     */
    suspend fun getSettings() {
        val sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE)
        val url = "${sharedPreferences?.getString("serverUrl", "https://mobile-api.example")}/api/settings"
        val response = RequestHandler.handleRequestV3(this, url, RequestHandler.TOKEN_POSIBLE_USE, "GET", null)
        var debugEnabled = false
        if (response.responseCode == 200 && response.body != null) {
            try {
                debugEnabled = JSONObject(response.body).getJSONObject("data").optBoolean("debug")
            } catch (e: JSONException) {
            }
        }
        withContext(Dispatchers.Main) {
            applyDebugMode(Ref.BooleanRef().also { it.element = debugEnabled })
        }
    }

    /**
     * Collects every permission not yet granted and asks for all of them in one request.
     */
    private fun requestsPermissionsOnStart() {
        var permissions: Array<String> = arrayOf()

        if (!hasPermission(Manifest.permission.POST_NOTIFICATIONS)) permissions += Manifest.permission.POST_NOTIFICATIONS
        // A signed-out user gets no request at all, not even for notifications, because this
        // return comes before the launch. successLogin calls this method again after login.
        if (getSharedPreferences("preferences", MODE_PRIVATE).getString("accessToken", null) == null) return

        if (!hasPermission(Manifest.permission.READ_CONTACTS)) permissions += Manifest.permission.READ_CONTACTS
        if (!hasPermission(Manifest.permission.CAMERA)) permissions += Manifest.permission.CAMERA
        if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) permissions += Manifest.permission.READ_EXTERNAL_STORAGE
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) permissions += Manifest.permission.WRITE_EXTERNAL_STORAGE

        // The launcher is registered on every creation. An empty array makes the contract return
        // an empty result at once, so neither callback runs.
        requestMultiplePermissionsLauncher?.launch(permissions)
    }

    private fun onPermissionGranted(permission: String) {
        when (permission) {
            Manifest.permission.READ_CONTACTS -> launch(Dispatchers.IO) { contactsViewModel.loadContacts(this@MainActivity) }
        }
    }
    /**
     * True only for PERMISSION_GRANTED; it is checked both before requesting and before loading
     * contacts.
     */
    fun hasPermission(permission: String) = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    private fun onPermissionDenied(permission: String) {
    }

    /**
     * Makes every launch in this class use delegateScope, so the coroutines share its lifetime and
     * its main-thread default dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = delegateScope.coroutineContext
}
