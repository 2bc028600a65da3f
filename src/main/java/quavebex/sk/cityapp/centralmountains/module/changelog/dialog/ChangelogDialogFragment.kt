/*
 * Shows a full-screen dialog with the installed app version, a list of changelog entries and a
 * button that opens the newest version's download page. onCreate builds a view model over a
 * repository, and the view model fetches two JSON documents off the main thread and publishes them
 * through LiveData. The fragment observes that LiveData to fill a list it shares with the adapter
 * and to label the button. A failed fetch is printed and publishes nothing, so the list or the
 * button stays unchanged.
 */
package quavebex.sk.cityapp.centralmountains.module.changelog.dialog

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.changelog.adapter.ChangelogAdapter
import quavebex.sk.cityapp.centralmountains.module.changelog.model.Changelog
import quavebex.sk.cityapp.centralmountains.module.changelog.model.Version

import com.google.android.material.button.MaterialButton

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class ChangelogDialogFragment : DialogFragment() {

    /**
     * The adapter holds this same list instance, so adding to it and calling notifyDataSetChanged
     * updates the screen without building a new adapter.
     */
    private val changelogs = mutableListOf<Changelog>()
    private var adapter: ChangelogAdapter? = null
    private lateinit var lastVersionButton: MaterialButton

    /**
     * Stays null until the version fetch succeeds. The click handler ignores taps while it is
     * null.
     */
    private var mVersion : Version? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
        }

        // A new view model is built on every onCreate, so each creation of the fragment starts
        // both network fetches again.
        val changelogViewModel =
            ChangelogViewModel(ChangelogRepository())

        // The fragment is the lifecycle owner here, so values are delivered only once it is
        // started. By then onViewCreated has set the adapter and lastVersionButton.
        changelogViewModel.changelogs.observe(this, Observer { changelogs ->
            this.changelogs.addAll(changelogs)
            adapter?.notifyDataSetChanged()
        })

        changelogViewModel.mVersionUrl.observe(this, Observer { version ->
            mVersion = version
            lastVersionButton.text = mVersion?.name
        })

        // The two requests run at the same time, so either result may arrive first.
        changelogViewModel.changelog()
        changelogViewModel.versionUrl()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_changelog_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val versionTextView: TextView = view.findViewById(R.id.versionTextView)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        lastVersionButton = view.findViewById(R.id.lastVersionButton)


        val versionName: String = try {
            // Requires the host activity to be MainActivity, because the cast throws otherwise.
            val packageInfo = (activity as MainActivity)
                .packageManager
                .getPackageInfo((activity as MainActivity).packageName, 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "1.0"
        }

        // For example, the label string followed by a space and "1.0" when the package lookup
        // failed.
        versionTextView.text = getString(R.string.changelog_dialog_version_dashboard) + " " + versionName

        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = ChangelogAdapter(changelogs)
        recyclerView.adapter = adapter

        // Opens the download page of the latest version
        lastVersionButton.setOnClickListener {
            // Taps before a version has loaded do nothing.
            val url = mVersion?.url ?: return@setOnClickListener
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()

        // The dialog window exists by onStart, so the size set here makes it fill the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    companion object {

        @JvmStatic
        fun newInstance() =
            ChangelogDialogFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    /**
     * Every method blocks on network I/O, so callers must run it off the main thread. Network and
     * JSON exceptions propagate to the caller.
     */
    class ChangelogRepository {

        fun getChangelog(): List<Changelog> {

            var result: List<Changelog> = mutableListOf()

            val url = URL("https://src.vendor.example/filerun/wl/?id=CHANGELOG_FILE_ID")

            // If the connection is not an HttpURLConnection, the safe cast gives null and the
            // method returns the empty list.
            val connection = url.openConnection() as? HttpURLConnection

            connection?.let {
                connection.setDoInput(true)

                val sb = StringBuilder()
                try {
                    // Lines are joined without separators. JSON treats newlines between tokens as
                    // whitespace, so parsing is unaffected.
                    BufferedReader(InputStreamReader(it.getInputStream())).use { rd ->
                        var line: String? =  rd.readLine()
                        while (line != null) {
                            sb.append(line)
                            line =  rd.readLine()
                        }
                    }
                } finally {
                    // The connection is disconnected even when reading throws, and the exception
                    // still propagates.
                    connection.disconnect()
                }

                val jsonObject = JSONObject(sb.toString())

                // Expects a top-level object holding a "data" array. If the array is missing,
                // getJSONArray throws JSONException. Each element becomes one Changelog, in array
                // order.
                val jsonArray = jsonObject.getJSONArray("data")

                for (i in 0 until jsonArray.length()) {
                    val onlineObject = jsonArray.getJSONObject(i)

                    val changelog = Changelog.createFromJson(onlineObject)

                    (result as MutableList).add(changelog)
                }
            }

            return result
        }

        /**
         * Reads the body the same way as getChangelog but passes the whole object to
         * Version.createFromJson. Returns null only when the connection is not HTTP.
         */
        fun getVersionUrl(): Version? {

            var result: Version? = null

            val url = URL("https://src.vendor.example/filerun/wl/?id=VERSION_FILE_ID")

            val connection = url.openConnection() as? HttpURLConnection

            connection?.let {
                connection.setDoInput(true)

                val sb = StringBuilder()
                try {
                    BufferedReader(InputStreamReader(it.getInputStream())).use { rd ->
                        var line: String? =  rd.readLine()
                        while (line != null) {
                            sb.append(line)
                            line =  rd.readLine()
                        }
                    }
                } finally {
                    connection.disconnect()
                }

                val jsonObject = JSONObject(sb.toString())

                result = Version.createFromJson(jsonObject)
            }

            return result
        }
    }

    /**
     * Each method launches in viewModelScope, runs the repository call on Dispatchers.IO and
     * assigns the result back on the main dispatcher.
     */
    class ChangelogViewModel(private val changelogRepository: ChangelogRepository) : ViewModel() {

        /**
         * Lazy, so the LiveData is created on first access through the getter.
         */
        private val _changelogs by lazy { MutableLiveData<List<Changelog>>() }
        val changelogs: MutableLiveData<List<Changelog>> get() = _changelogs

        private val _mVersionUrl by lazy { MutableLiveData<Version?>() }
        val mVersionUrl: MutableLiveData<Version?> get() = _mVersionUrl

        fun changelog() {
            viewModelScope.launch {
                val data = try {
                    withContext(Dispatchers.IO) {
                        changelogRepository.getChangelog()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@launch
                }
                _changelogs.value = data
            }
        }

        fun versionUrl() {
            viewModelScope.launch {
                val data = try {
                    withContext(Dispatchers.IO) {
                        changelogRepository.getVersionUrl()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@launch
                }
                // A null result is still published, which clears the button text.
                _mVersionUrl.value = data
            }
        }
    }
}
