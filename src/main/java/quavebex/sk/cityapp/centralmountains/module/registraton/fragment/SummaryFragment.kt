/*
 * Final registration screen: it shows the user's details, collects consent to the documents from
 * LoginViewModel, registers the account, waits for the server to process it and then logs in. Each
 * document becomes a checkbox row whose id enters documentSet when checked, and register is sent
 * only when every required id is present. A 2xx stores the returned id as registrationKey and
 * starts polling through a main-thread Handler; setProcessed either schedules the next poll or,
 * once the server answers 200, offers a dialog whose button logs in. Network work runs on
 * Dispatchers.IO in mainScope.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.telephony.PhoneNumberUtils
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.io.SHA_256
import quavebex.sk.cityapp.centralmountains.model.ClickableString
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.login.LoginViewModel
import quavebex.sk.cityapp.centralmountains.module.registraton.model.Document
import quavebex.sk.cityapp.centralmountains.module.registraton.model.RegistrationResponse
import quavebex.sk.cityapp.centralmountains.module.registraton.model.UserData
import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

class SummaryFragment : Fragment(), CoroutineScope {

    /**
     * Required: onViewCreated and register use it with !!.
     */
    var userData: UserData? = null

    /**
     * The id returned by register; the polling Runnable needs it with !!.
     */
    var registrationKey: String? = null
    /**
     * Last answer from the processing poll; true lets processRegistration log in straight away.
     */
    private var mProcessed: Boolean = false
    /**
     * Runs the polling Runnable; onPause removes any queued poll.
     */
    private lateinit var handler: android.os.Handler
    /**
     * Set once register succeeds, so later presses of the action button only resume polling
     * instead of registering again.
     */
    private var mRegistered = false
    /**
     * Set by processRegistration; it turns polling into a limited number of 2 s retries.
     */
    private var isSingIn: Boolean = false
    /**
     * Retries used in the current round of polling; processRegistration resets it to 0.
     */
    private var counter: Int = 0
    private lateinit var consentLayout: LinearLayout
    /**
     * Ids of the checked documents; as a set, rechecking a box does not add the id twice.
     */
    lateinit var documentSet: MutableSet<String>

    private val mainScope = MainScope()

    /**
     * The context is mainScope's, so launch here runs on the main thread unless a dispatcher is
     * given.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * Scoped to the activity; its documents list drives both the checkboxes and the required
     * check.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userData = it.getParcelable(USER_DATA)
            registrationKey = it.getString(REGISTRATION_KEY)
        }
        // Bound to the main looper, so posted Runnables run on the UI thread wherever they are
        // posted from.
        handler = android.os.Handler(Looper.getMainLooper())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nameTextView = view.findViewById<TextView>(R.id.nameTextView)
        val phoneTextView = view.findViewById<TextView>(R.id.phoneTextView)
        val emailLayout = view.findViewById<ConstraintLayout>(R.id.emailLayout)
        val emailTextView = view.findViewById<TextView>(R.id.emailTextView)
        val actionButton = view.findViewById<Button>(R.id.actionButton)
        val dismissButton = view.findViewById<Button>(R.id.dismissButton)

        consentLayout = view.findViewById(R.id.consentLayout)

        // A fresh set for each new view, matching the checkbox rows built for that view.
        documentSet = HashSet()

        // Each emission adds one row per document to consentLayout.
        loginViewModel.documents.observe(viewLifecycleOwner) { documents ->
            documents?.forEach {
                createDocumentCheckBox(it)
            }
        }

        userData!!.apply {
            if (email == null) {
                emailLayout.visibility = View.GONE
            } else {
                emailTextView.text = email
            }
            nameTextView.text = "$firstName $surname"
            // Formats the login as a phone number using the rules for country code "SK".
            phoneTextView.text = PhoneNumberUtils.formatNumber(login, "SK")
        }
        actionButton.setOnClickListener messageDialog@{
            // After a successful register, a press only resumes polling; for example, after the
            // retries ran out, it starts a new round with counter at 0.
            if (mRegistered) {
                processRegistration()
                return@messageDialog
            }
            var allCovered = true
            // When documents holds no value yet, nothing counts as required and the check passes.
            loginViewModel.documents.value.let { documents ->
                documents?.forEach {
                    if (it.required) {
                        if (!documentSet.contains(it.id)) {
                            allCovered = false
                        }
                    }
                }
            }
            if (allCovered) {
                launch(Dispatchers.IO) {
                    register(userData!!)
                }
            } else {
                Toast.makeText(
                    context,
                    R.string.user_data_toast_checkbox_registration, Toast.LENGTH_SHORT
                ).show()
            }
        }
        dismissButton.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops a poll waiting in the queue. A request already running still calls setProcessed
        // when it returns, which can queue the next poll.
        handler.removeCallbacks(processing)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched from this fragment, including running polls and login.
        mainScope.cancel()
    }

    /**
     * Posted to handler; each run starts one GET for the current registrationKey, and the result
     * goes to setProcessed.
     */
    private val processing = Runnable {
        launch(Dispatchers.IO) { processing(registrationKey!!) }
    }

    /**
     * Schedules the next poll; the suspend processing(id) overload is the one that performs the
     * request.
     */
    private fun processing(delay: Long) {
        handler.postDelayed(processing, delay)
    }

    /**
     * Decides what follows a poll. If not processed during sign-in: while counter is below 5 it
     * shows progress, adds 1 and polls again in 2 s; otherwise it hides progress and stops. Traced
     * from processRegistration, the first poll plus five retries makes six requests with 10 s of
     * waiting between them, after which the action button starts a new round. If not processed
     * outside sign-in: it polls every 10 s with no limit. If processed: it hides progress and
     * shows the success dialog.
     */
    internal fun setProcessed(isProcessed: Boolean) {
        mProcessed = isProcessed
        if (!mProcessed) {
            if (isSingIn) {
                if (counter < 5) {
                    (activity as? MainActivity)?.setProgressLayout(
                        true,
                        getString(R.string.progress_loading_data_global)
                    )
                    counter++
                    processing(2000L)
                } else {
                    (activity as? MainActivity)?.setProgressLayout(false, null)
                }
            } else {
                processing(10000L)
            }
        } else {
            (activity as? MainActivity)?.setProgressLayout(false, null)
            val alertDialog = activity?.let {
                val builder = AlertDialog.Builder(it)
                builder.setPositiveButton(
                    R.string.summary_success_dialog_button_registration
                ) { _, _ ->
                    (activity as? MainActivity)?.setProgressLayout(
                        true,
                        getString(R.string.progress_loading_data_global)
                    )
                    launch(Dispatchers.IO) {
                        // Logs in with the login and password hash from userData; the !! throws
                        // when no hash was set.
                        login(userData!!.login, userData!!.passwordHash!!)
                    }
                }
                builder.setMessage(R.string.summary_success_dialog_message_registration)
                builder.setTitle(R.string.summary_success_dialog_title_registration)

                builder.create()
            }
            alertDialog?.show()
        }
    }

    /**
     * Marks the registration as processed without touching the UI, so the next processRegistration
     * logs in directly.
     */
    fun isProcessed() {
        this.mProcessed = true
    }

    /**
     * Called on the main thread after a 2xx from register.
     */
    internal fun successRegistrationCreate(response: RegistrationResponse) {
        registrationKey = response.registrationKey
        mRegistered = true
        processRegistration()
    }

    private fun processRegistration() {
        counter = 0
        // Drops any queued poll so only one chain of polls runs, then posts a new one at once
        // unless processing is already known to be done.
        handler.removeCallbacks(processing)
        isSingIn = true
        if (mProcessed) {
            (activity as? MainActivity)?.setProgressLayout(
                true,
                getString(R.string.progress_loading_global)
            )
            launch(Dispatchers.IO) {
                login(userData!!.login, userData!!.passwordHash!!)
            }
        } else {
            (activity as? MainActivity)?.setProgressLayout(
                true,
                getString(R.string.progress_loading_global)
            )
            handler.post(processing)
        }
    }

    private fun createDocumentCheckBox(document: Document) {
        // Builds one row: a checkbox tagged with the document id, then the document name followed
        // by a tappable "PDF" that opens document.url through ACTION_VIEW. Margins are given in
        // raw pixels.
        val linearLayout = LinearLayout(requireContext())
        val llParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        llParams.gravity = Gravity.CENTER_VERTICAL
        linearLayout.layoutParams = llParams
        linearLayout.orientation = LinearLayout.HORIZONTAL

        val checkBox = CheckBox(requireContext())
        checkBox.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = 20
            bottomMargin = 20
        }
        // The tag is how onCheckedChangeListener learns which document id to add or remove.
        checkBox.tag = document.id
        checkBox.setOnCheckedChangeListener(onCheckedChangeListener)

        val onClickListener = View.OnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(document.url)))
        }
        val highlightedString = SpannableString("PDF")
        highlightedString.setSpan(
            ClickableString(
                onClickListener,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorPrimaryVariant
                )
            ),
            0, highlightedString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val textView = TextView(requireContext())
        val textParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textParams.marginStart = 12
        textView.layoutParams = textParams
        textView.append(document.name)
        textView.append(" ")
        textView.append(highlightedString)
        // Without LinkMovementMethod, the clickable span in the text would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()

        linearLayout.addView(checkBox)
        linearLayout.addView(textView)
        consentLayout.addView(linearLayout)
    }

    /**
     * Shared by all rows; keeps documentSet equal to the ids of the checked boxes.
     */
    private val onCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) documentSet.add(buttonView.tag as String) else documentSet.remove(
                buttonView.tag as String
            )
        }

    /**
     * Sends the registration with POST. Body example:
     * {"notification":{"token":"t","production":false},"login":"+447000","password":"h","name":"N","surname":"S","verification_code":"1234","consents":["d1","d2"]},
     * plus "email" only when one is set. The consent order follows the HashSet and is not defined.
     */
    internal suspend fun register(userData: UserData) {
        val url =
            context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)?.getString(
                "serverUrl",
                "https://server.example"
            ) + "/api/account/register"

        val jsonInfo = JSONObject()

        val notificationObject = JSONObject()
        // The cast throws when the host activity is not a MainActivity.
        notificationObject.put("token", (activity as MainActivity).token)
        notificationObject.put("production", false)

        jsonInfo.put("notification", notificationObject)
        jsonInfo.put("login", userData.login)
        jsonInfo.put("password", userData.passwordHash)
        jsonInfo.put("name", userData.firstName)
        jsonInfo.put("surname", userData.surname)
        jsonInfo.put("verification_code", userData.verificationCode)
        userData.email?.let { jsonInfo.put("email", it) }

        val consentArray = JSONArray()
        documentSet.forEach { consent ->
            consentArray.put(consent)
        }

        jsonInfo.put("consents", consentArray)

        val requestResponse = RequestHandler.handleRequestV3(
            requireContext(), url,
            RequestHandler.TOKEN_NOT_USE, "POST",
            jsonInfo.toString()
        )

        var response: TaskResponse? = null

        var message = ""
        // The id must be at data.id. Unparseable JSON is mapped to code 410, so it falls through
        // to the error dialog, with the server's message read first. With no body, the raw response code is used.
        requestResponse.body?.let {
            try {
                val jsonObject = JSONObject(it)
                message = jsonObject.optString("message")
                val id = jsonObject.getJSONObject("data").getString("id")
                response = RegistrationResponse(requestResponse.responseCode, id)
            } catch (e: JSONException) {
                response = TaskResponse(410)
            }
        } ?: run {
            response = TaskResponse(requestResponse.responseCode)
        }

        withContext(Dispatchers.Main) {
            (activity as? MainActivity)?.setProgressLayout(
                false, null
            )
            // A 2xx goes to successRegistrationCreate. Any other code shows the error dialog with
            // the server's message appended, which is empty when the body had none.
            when (response!!.code) {
                in 200..299 -> {
                    successRegistrationCreate(response as RegistrationResponse)
                }
                else -> {
                    (activity as? MainActivity)?.supportFragmentManager?.let {
                        SimpleMessageDialogFragment
                            .newInstance(
                                requireContext().getString(R.string.user_data_dialog_title_registration),
                                requireContext().getString(R.string.user_data_dialog_subtitle_registration) + "$message"
                            )
                            .show(it, "SimpleMessageFragment")
                    }
                }
            }
        }
    }

    /**
     * Polls the registration's processing state; only an exact 200 counts as processed, so, for
     * example, 202 or 404 both lead to another poll or to giving up.
     */
    internal suspend fun processing(id: String) {
        val url =
            context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)?.getString(
                "serverUrl",
                "https://server.example"
            ) + "/api/account/register/processing/$id"

        val requestResponse = RequestHandler.handleRequestV3(
            requireContext(), url,
            RequestHandler.TOKEN_NOT_USE, "GET", null
        )

        val response = TaskResponse(requestResponse.responseCode)

        withContext(Dispatchers.Main) {
            setProcessed(response.code == 200)
        }
    }

    /**
     * Exchanges login and password for tokens at /auth/token with a form-encoded body, stores them
     * in the "preferences" file and, on a 200, hands over to MainActivity.successLogin.
     */
    internal suspend fun login(
        username: String,
        password: String
    ) {
        val context = context
        val url = context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)?.getString(
            "serverUrl",
            "https://server.example"
        ) + "/auth/token"

        // URLEncoder encodes a space as "+" and "+" as "%2B"; for example, username "+447000" is
        // sent as "%2B447000".
        val authentication =
            "grant_type=password&username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"

        val requestResponse = RequestHandler.handleRequestV3(
            requireContext(), url, RequestHandler.TOKEN_NOT_USE, "POST", authentication
        )
        if (requestResponse.responseCode == 200) {
            requestResponse.body?.let {
                try {
                    val jsonObject = JSONObject(it)
                    val accessToken = jsonObject.getString("access_token")
                    val refreshToken = jsonObject.getString("refresh_token")
                    // expires_in is in seconds; for example, 3600 stores now plus 3,600,000 ms as
                    // the expiry time.
                    val expiresIn =
                        System.currentTimeMillis() + jsonObject.getLong("expires_in") * 1000
                    // apply writes in the background without waiting. The SIP value is
                    // SHA_256.getHashString of the password argument, which here is already
                    // userData's hash.
                    context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)?.edit()
                        ?.putString("accessToken", accessToken)
                        ?.putString("refreshToken", refreshToken)
                        ?.putLong("tokenExpiration", expiresIn)
                        ?.putString("sipPassword", SHA_256.getHashString(password))
                        ?.apply()

                } catch (ignore: JSONException) {
                }
            }
        }

        withContext(Dispatchers.Main) {
            // Only the response code decides the outcome; the error dialog goes to this fragment's
            // child fragment manager.
            if (requestResponse.responseCode == 200) {
                (activity as? MainActivity)?.successLogin()
            } else {
                (activity as? MainActivity)?.setProgressLayout(false, null)
                SimpleMessageDialogFragment
                    .newInstance(
                        getString(R.string.dialog_title_login_failed_login),
                        getString(R.string.dialog_message_login_failed_login)
                    )
                    .show(childFragmentManager, "messageDialogFragment")
            }
        }
    }

    companion object {
        const val USER_DATA = "userData"
        /**
         * Not written by newInstance; registrationKey is filled by successRegistrationCreate
         * instead.
         */
        const val REGISTRATION_KEY = "registrationKey"

        @JvmStatic
        fun newInstance(userData: UserData) =
            SummaryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(USER_DATA, userData)
                }
            }
    }

}
