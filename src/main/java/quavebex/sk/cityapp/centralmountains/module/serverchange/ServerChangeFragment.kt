/*
 * Lets the user switch the app between three preset server URLs and applies the choice to stored
 * preferences and the dashboard. The preset buttons fill the text field and set newUrl, and Save
 * acts only on newUrl; the text field's contents are never read back. When an access token is
 * stored, Save first posts a logout to the current server on an IO coroutine, and only a 200 reply
 * clears the auth keys and stores the new URL. Without a token, the URL is stored at once. Either
 * path then clears and reloads the shared dashboard data and asks MainActivity for settings.
 */
package quavebex.sk.cityapp.centralmountains.module.serverchange

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.module.dashboard.viewmodel.DashboardViewModel
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutines started by launch here use MainScope's main dispatcher by default, so each call that
 * does I/O names Dispatchers.IO itself.
 */
class ServerChangeFragment : Fragment(), CoroutineScope by MainScope() {
    /**
     * Stays null until a preset button is tapped, and Save does nothing while it is null.
     */
    private var newUrl: String? = null
    /**
     * Scoped to the host activity, so clearing or reloading it here affects the dashboard shown by
     * other fragments.
     */
    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_server_change, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val urlEditText = view.findViewById<EditText>(R.id.urlEditText)
        val rcButton = view.findViewById<MaterialButton>(R.id.rcButton)
        val devButton = view.findViewById<MaterialButton>(R.id.devButton)
        val prodButton = view.findViewById<MaterialButton>(R.id.prodButton)
        val saveButton = view.findViewById<MaterialButton>(R.id.saveButton)
        // Is null when the fragment has no context, and every later access goes through a safe
        // call.
        val sharedPreferences = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // Falls back to the production URL when no serverUrl has been saved yet.
        urlEditText.setText(sharedPreferences?.getString("serverUrl", "https://prod.server.example"))
        rcButton.setOnClickListener {
            urlEditText.setText("https://rc.server.example")
            newUrl = "https://rc.server.example"
        }
        devButton.setOnClickListener {
            urlEditText.setText("https://dev.server.example")
            newUrl = "https://dev.server.example"
        }
        prodButton.setOnClickListener {
            urlEditText.setText("https://prod.server.example")
            newUrl = "https://prod.server.example"
        }
        saveButton.setOnClickListener {
            newUrl?.let {
                dashboardViewModel.clearData()
                // A logged-in user is logged out first; the new URL is stored once logout succeeds
                val mainActivity = activity as? MainActivity
                // Compared with true so that missing preferences count as logged out.
                if (sharedPreferences?.contains("accessToken") == true) {
                    launch(Dispatchers.IO) {
                        logout()
                        // Data is reloaded only after logout has finished.
                        withContext(Dispatchers.Main) {
                            dashboardViewModel.clearData()
                            dashboardViewModel.getDashboard()
                        }
                        // Runs on the IO coroutine after the reload has been posted to the main
                        // thread.
                        mainActivity?.getSettings()
                    }
                }
                else {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    sharedPreferences?.edit()?.putString("serverUrl", it)?.apply()
                    (activity as? MainActivity)?.backToDashboard()
                    dashboardViewModel.clearData()
                    dashboardViewModel.getDashboard()
                    launch(Dispatchers.IO) {
                        mainActivity?.getSettings()
                    }
                }
            }
        }
    }

    suspend fun logout() {
        val sharedPreferences = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        val requestURL = sharedPreferences?.getString("serverUrl", "https://prod.server.example") + "/auth/logout"
        var loginModel = RequestHandler.handleRequestV3(requireContext(), requestURL,RequestHandler.TOKEN_REQUIRE_USE , "POST", null)

        // Preference edits and navigation run on the main thread; any status other than 200 keeps
        // the tokens and the old URL.
        withContext(Dispatchers.Main) {
            if (loginModel.responseCode == 200) {
                sharedPreferences?.edit()?.let {
                    it.remove("accessToken")
                    it.remove("sipUsername")
                    it.remove("sipPassword")
                    it.remove("tokenExpiration")
                    it.remove("quavebexSmartWay")
                    // newUrl is read here, after the network call, so it reflects the last preset
                    // tapped before the reply arrived.
                    it.putString("serverUrl", newUrl)
                    it.apply()
                }
                (activity as? MainActivity)?.backToDashboard()
            }
        }
    }

    companion object {
        /**
         * Makes newInstance callable from Java as a static method on the class.
         */
        @JvmStatic
        fun newInstance() =
            ServerChangeFragment().apply {
                // Attaches an empty Bundle, so arguments is non-null when onCreate reads it.
                arguments = Bundle().apply {

                }
            }
    }
}
