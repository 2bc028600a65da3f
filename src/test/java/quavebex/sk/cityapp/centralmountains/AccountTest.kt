/*
 * Robolectric tests of the account tab, driven through the real MainActivity against the backend
 * object that AppHost exposes. Each test launches the app and, where needed, stores tokens from
 * the backend's password grant as a signed-in session. It then opens the tab from the bottom menu,
 * taps views, and checks both the texts shown and the account data the backend holds. AppHost.idle
 * and idleUntil advance the app between steps, and the app is closed after every test.
 */
package quavebex.sk.cityapp.centralmountains

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import quavebex.sk.cityapp.centralmountains.adapter.BottomMenuAdapter
import quavebex.sk.cityapp.centralmountains.module.account.dialog.IconDialogFragment
import quavebex.sk.cityapp.centralmountains.module.account.fragment.ChangePasswordFragment
import quavebex.sk.cityapp.centralmountains.module.account.fragment.MainFragment
import quavebex.sk.cityapp.centralmountains.module.account.fragment.PersonalFragment
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.net.URLEncoder
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Runs after every test, so each test starts from its own launch.
     */
    @After
    fun closeTheApp() = AppHost.close()

    /**
     * This is a getter rather than a stored value, so each use reads whatever backend AppHost
     * holds at that moment.
     */
    private val backend get() = AppHost.backend
    /**
     * The signed-in account's phone: it is the login for the grant and is also expected on the
     * personal data screen.
     */
    private val phone = "+421900111222"
    private lateinit var activity: MainActivity

    /** Starts the app, signed in or not, and taps "Account" in the bottom menu; signed in, waits for the account. */
    private fun openAccountTab(signedIn: Boolean) {
        activity = AppHost.launch().get()
        if (signedIn) signIn()
        // The bottom menu is found by its adapter type, and its fourth child is the Account entry.
        AppHost.find<RecyclerView>(activity.window.decorView) { it.adapter is BottomMenuAdapter }.getChildAt(3).performClick()
        AppHost.idle()
        assertTrue(current() is MainFragment)
        if (signedIn) assertTrue(AppHost.idleUntil { view<TextView>(R.id.nickname).text.isNotEmpty() })
    }

    /** Signs in as LoginFragment does: the backend's password grant, its tokens stored in "preferences". */
    private fun signIn() {
        val tokens = grant(phone, "heslo1234")!!
        // expires_in is in seconds, so it is multiplied by 1000 and added to now to give an
        // absolute expiry in milliseconds; for example, 3600 gives now plus 3,600,000. commit
        // writes synchronously, so the app sees the tokens at once.
        activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            .putString("accessToken", tokens.getString("access_token"))
            .putString("refreshToken", tokens.getString("refresh_token"))
            .putLong("tokenExpiration", System.currentTimeMillis() + tokens.getLong("expires_in") * 1000).commit()
    }

    /**
     * Posts a form-encoded password grant straight to the backend, bypassing the app. Both
     * credentials are URL-encoded, so the '+' in the phone survives. Any code other than 200
     * yields null, which is why callers assert the result with !!.
     */
    private fun grant(login: String, password: String): JSONObject? = backend.handle(Backend.Request("POST", "/auth/token",
        emptyMap(), emptyMap(), "client_id=app&client_secret=app&grant_type=password&username=" +
            URLEncoder.encode(login, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")))
        .takeIf { it.code == 200 }?.let { JSONObject(it.body!!) }

    /**
     * The fragment currently shown in contentLayout; the !! makes a test fail at once when none is
     * shown.
     */
    private fun current(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)!!
    private fun <T : View> view(id: Int): T = current().requireView().findViewById(id)
    /**
     * Each tap idles the app afterwards, so the click's effects land before the next assertion.
     */
    private fun tap(id: Int) { view<View>(id).performClick(); AppHost.idle() }
    /**
     * getChildAt counts laid-out children, so position is the index among the rows currently on
     * screen.
     */
    private fun row(list: Int, position: Int) { view<RecyclerView>(list).getChildAt(position).performClick(); AppHost.idle() }

    /** The texts of the dialog the app shows, once it shows one. */
    private fun dialogTexts(): List<String> {
        var dialog: DialogFragment? = null
        // The dialog is looked up by tag on every pass, since it may be added only after an
        // asynchronous call returns. The wait ends once its Dialog is showing.
        assertTrue(AppHost.idleUntil {
            dialog = activity.supportFragmentManager.findFragmentByTag("SimpleMessageFragment") as DialogFragment?
            dialog?.dialog?.isShowing == true
        })
        // The dialog window's decor view is searched, which in these tests yields the title, the
        // message and the button, as in Error, message, OK.
        return AppHost.texts(dialog!!.dialog!!.window!!.decorView)
    }

    private fun saveNickname(text: String) {
        view<EditText>(R.id.nicknameEditText).setText(text)
        tap(R.id.saveNicknameButton)
    }

    /**
     * Reads the nickname straight from account 1's stored profile; opt returns JSONObject.NULL
     * when the backend stored an explicit null.
     */
    private fun storedNickname() = backend.accounts.getValue("1").data.getJSONObject("profile").opt("nickname")

    @Test
    fun signedOutTheTabShowsTheSignInPromptWhoseButtonOpensTheLogin() {
        openAccountTab(signedIn = false)
        // Signed out, the fragment shows only the prompt text and the sign-in button.
        assertEquals(listOf("Log in to see your account.", "Sign in"), AppHost.texts(current().requireView()))
        tap(R.id.signInButton)
        assertTrue(current() is LoginFragment)
    }

    @Test
    fun signedInTheTabShowsTheAccountsNicknameAvatarAndSettings() {
        openAccountTab(signedIn = true)
        assertEquals("Jana", view<TextView>(R.id.nickname).text.toString())
        assertEquals(listOf("Personal data"), AppHost.texts(view(R.id.userInformationRecyclerView)))
        assertEquals(listOf("Change password", "Show customer key", "Notifications", "Delete account"),
            AppHost.texts(view(R.id.accountSettingsRecyclerView)))
        // Glide was asked for the account's avatar
        val avatar = view<ImageView>(R.id.iconAccount).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        // Glide keeps its request on the view under its own tag, and the request's text includes
        // the model URL, which shows which avatar was asked for.
        assertTrue(avatar.toString(), avatar.toString().contains("model=https://media.example/avatars/1.jpg"))
    }

    @Test
    fun anEditedNicknameIsSavedAndATooShortOneGetsTheDialog() {
        openAccountTab(signedIn = true)
        // Tapping the shown nickname swaps it for the edit layout.
        tap(R.id.nicknameLayout)
        assertEquals(View.VISIBLE, view<View>(R.id.nicknameEditLayout).visibility)
        saveNickname("Jo")
        assertEquals(listOf("Error", "The nickname is too short.", "OK"), dialogTexts())
        assertEquals("Jana", storedNickname())
        // the failed save keeps the shown nickname, and the edit field closes on it
        assertEquals(View.GONE, view<View>(R.id.nicknameEditLayout).visibility)
        assertEquals("Jana", view<TextView>(R.id.nickname).text.toString())
        tap(R.id.nicknameLayout)
        saveNickname("Janka")
        // The shown nickname updates asynchronously, so the test waits for it before checking the
        // stored one.
        assertTrue(AppHost.idleUntil { view<TextView>(R.id.nickname).text == "Janka" })
        assertEquals(View.GONE, view<View>(R.id.nicknameEditLayout).visibility)
        assertEquals("Janka", storedNickname())
    }

    @Test
    fun anEmptyNicknameClearsItAndKeepsTheEditFieldOpen() {
        openAccountTab(signedIn = true)
        tap(R.id.nicknameLayout)
        saveNickname("")
        // An empty save stores an explicit null rather than removing the key, hence the comparison
        // with JSONObject.NULL.
        assertTrue(AppHost.idleUntil { storedNickname() == JSONObject.NULL })
        assertEquals(View.VISIBLE, view<View>(R.id.nicknameEditLayout).visibility)
        // Unlike a successful non-empty save, this one leaves the edit field open and the display
        // row hidden.
        assertEquals(View.GONE, view<View>(R.id.nicknameLayout).visibility)
    }

    @Test
    fun personalDataShowsTheAccountsNamePhoneAndEmail() {
        openAccountTab(signedIn = true)
        row(R.id.userInformationRecyclerView, 0)
        assertTrue(current() is PersonalFragment)
        assertEquals(listOf("Name", "Jana Nováková", "Phone number", phone, "E-mail", "jana.novakova@mail.example"),
            AppHost.texts(current().requireView()))
    }

    @Test
    fun showCustomerKeyShowsTheCustomersId() {
        openAccountTab(signedIn = true)
        // Row 1 of the settings list is its second entry, Show customer key.
        row(R.id.accountSettingsRecyclerView, 1)
        assertEquals(listOf("Customer key", "C-0001", "OK"), dialogTexts())
    }

    @Test
    fun aChangedPasswordIsTheOneTheNextSignInNeeds() {
        openAccountTab(signedIn = true)
        // Row 0 is Change password.
        row(R.id.accountSettingsRecyclerView, 0)
        assertTrue(current() is ChangePasswordFragment)
        view<EditText>(R.id.newPassword).setText("nove-heslo")
        view<EditText>(R.id.newPasswordRepeated).setText("nove-heslo")
        tap(R.id.savePassword)
        // Success is judged by the password the backend stores, which is the one the next sign-in
        // is checked against.
        assertTrue(AppHost.idleUntil { backend.accounts.getValue("1").password == "nove-heslo" })
    }

    /** The password is changed on another device, which ends every session of the account, the app's too. */
    private fun changePasswordElsewhere() {
        // A second grant gives a separate token for the other device, and the request carries that
        // token both as the bearer and in the body.
        val token = grant(phone, "heslo1234")!!.getString("access_token")
        val body = JSONObject().put("phone", phone).put("token", token).put("password", "jine-heslo")
        // Asserting 200 makes sure the sessions really ended before the app makes its next call.
        assertEquals(200, backend.handle(Backend.Request("POST", "/api/account/password/change", emptyMap(),
            mapOf("authorization" to "Bearer $token"), body.toString())).code)
    }

    @Test
    fun anAccountCallAnswered424EndsTheSessionAndOpensTheLogin() {
        openAccountTab(signedIn = true)
        // The app still holds its old tokens, which the backend now rejects, so the nickname save
        // below is the call that meets the rejection.
        changePasswordElsewhere()
        tap(R.id.nicknameLayout)
        saveNickname("Janka")
        assertTrue(AppHost.idleUntil { current() is LoginFragment })
        val prefs = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // Both the token and its expiry are removed when the session ends.
        assertFalse(prefs.contains("accessToken"))
        assertFalse(prefs.contains("tokenExpiration"))
        // The rejected save never reached the stored profile.
        assertEquals("Jana", storedNickname())
    }

    @Test
    fun aFailedPasswordChangeShowsTheErrorDialog() {
        openAccountTab(signedIn = true)
        row(R.id.accountSettingsRecyclerView, 0)
        // The password is changed elsewhere after the form has opened, so the form's save runs on
        // a dead session. Here the screen shows the generic error dialog rather than opening the
        // login.
        changePasswordElsewhere()
        view<EditText>(R.id.newPassword).setText("nove-heslo")
        view<EditText>(R.id.newPasswordRepeated).setText("nove-heslo")
        tap(R.id.savePassword)
        assertEquals(listOf("Error", "An unknown error occurred.", "OK"), dialogTexts())
        // The stored password is still the one set elsewhere, which shows the form's save did not
        // apply.
        assertEquals("jine-heslo", backend.accounts.getValue("1").password)
    }

    @Test
    fun anAccountTheBackendRefusesShowsTheAccountErrorDialog() {
        activity = AppHost.launch().get()
        signIn()
        // The app still holds a token whose stored expiry lies in the future, but the backend no
        // longer accepts it.
        backend.reset() // the backend forgot the token it issued
        // The tab is opened here without openAccountTab, whose wait for a non-empty nickname would
        // never end.
        AppHost.find<RecyclerView>(activity.window.decorView) { it.adapter is BottomMenuAdapter }.getChildAt(3).performClick()
        assertEquals(listOf("Account error", "Your account could not be loaded.", "OK"), dialogTexts())
    }

    private fun avatarTag() = view<ImageView>(R.id.iconAccount).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
    private fun storedAvatar() = backend.accounts.getValue("1").data.getJSONObject("profile").opt("avatar")

    /** Taps the avatar and, in the dialog it opens, [choice]. */
    private fun avatarDialog(choice: Int) {
        tap(R.id.iconCardView)
        // IconDialogFragment is shown under the same tag as the message dialogs, so the cast picks
        // up the avatar dialog.
        val dialog = activity.supportFragmentManager.findFragmentByTag("SimpleMessageFragment") as IconDialogFragment
        dialog.requireView().findViewById<View>(choice).performClick()
        AppHost.idle()
    }

    @Test
    fun anImageChosenInTheGalleryIsUploadedAsTheAvatar() {
        openAccountTab(signedIn = true)
        avatarDialog(R.id.gallery)
        // The gallery choice starts an ACTION_PICK for a result, which the test answers with a
        // file URI.
        val picked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picked.intent.action)
        val image = File(activity.cacheDir, "picked.jpg")
        // Writes a 2000 x 1000 JPEG into the cache directory as the picked image.
        ImageIO.write(BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "jpg", image)
        shadowOf(activity).receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The uploaded avatar gets an address made of the account id and a suffix, so only its
        // prefix is checked.
        assertTrue(AppHost.idleUntil { storedAvatar().toString().startsWith("https://media.example/avatars/1-") })
        assertTrue(AppHost.idleUntil { avatarTag().contains("model=" + storedAvatar()) })
        // what was uploaded is the processed copy the fragment saved, which the account screen then loads from its address
        val saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single { it.name.startsWith("AVATAR_") }
        // glideLoads lists the view's Glide requests; exactly one is expected, and the wait ends
        // when it completes.
        val drawn = AppHost.idleUntil { AppHost.glideLoads(view(R.id.iconAccount)).single().isComplete }
        // a load that ends without the image says why in the log Glide writes (its failure and each root cause)
        assertTrue(ShadowLog.getLogsForTag("Glide").joinToString("; ") { "${it.msg} ${it.throwable ?: ""}" }, drawn)
        assertArrayEquals(saved.readBytes(), URL(storedAvatar().toString()).readBytes())
    }

    @Test
    fun deletingTheAvatarRemovesIt() {
        openAccountTab(signedIn = true)
        avatarDialog(R.id.delete)
        assertTrue(AppHost.idleUntil { storedAvatar() == JSONObject.NULL })
        // After deletion, the view's Glide request carries a null model.
        assertTrue(AppHost.idleUntil { avatarTag().contains("model=null") })
    }

    @Test
    fun aCameraPhotoIsTurnedUprightScaledAndUploadedAndWithoutThePermissionTheSettingsOpen() {
        openAccountTab(signedIn = true)
        avatarDialog(R.id.camera)
        val icon = activity.supportFragmentManager.findFragmentByTag("SimpleMessageFragment") as IconDialogFragment
        // Without the camera permission, the icon dialog shows a settings dialog in its own child
        // fragment manager, and its positive button opens the app's details settings.
        val settings = icon.childFragmentManager.findFragmentByTag("SettingsDialogFragment") as DialogFragment
        (settings.requireDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()
        val opened = AppHost.startedForResult(activity, android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The settings intent targets this app through a package: URI.
        assertEquals("package:" + activity.packageName, opened.dataString)

        // The photo is 2000 x 1000 with an EXIF rotate-90 tag, so upright it is 1000 x 2000. The
        // fitting scale is min(1270/1000, 720/2000) = 0.36, which gives the 360 x 720 checked
        // below.
        AppHost.takePhotoWithTheCamera(activity, 2000, 1000, android.media.ExifInterface.ORIENTATION_ROTATE_90) {
            icon.requireView().findViewById<View>(R.id.camera).performClick()
            AppHost.idle()
        }
        assertTrue(AppHost.idleUntil { storedAvatar().toString().startsWith("https://media.example/avatars/1-") })
        // what was uploaded is the photo turned upright and scaled to fit 1270 x 720
        val saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single { it.name.matches(Regex("AVATAR_\\d{8}_\\d{6}\\.jpg")) }
        val uploaded = android.graphics.BitmapFactory.decodeFile(saved.path)
        assertEquals(360 to 720, uploaded.width to uploaded.height)
    }

    @Test
    fun notificationsOpenTheSystemsNotificationSettingsIfThereAreAnyAndDeleteAccountOpensItsPage() {
        openAccountTab(signedIn = true)
        row(R.id.accountSettingsRecyclerView, 2)
        assertNull(shadowOf(activity).nextStartedActivity) // no settings screen answers
        // Registering a settings app that resolves the action lets the second tap start it.
        AppHost.installApp(activity, "com.android.settings", "Notifications", android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        row(R.id.accountSettingsRecyclerView, 2)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        // The app's package goes into EXTRA_APP_PACKAGE, so the settings open for this app.
        assertEquals(activity.packageName, settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE))

        // Row 3, Delete account, opens a contact page with ACTION_VIEW.
        row(R.id.accountSettingsRecyclerView, 3)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.provider.example/kontakt", page.action to page.dataString)
    }

    @Test
    fun logOutOnTheAccountScreenEndsTheSessionAndReturnsToTheDashboard() {
        openAccountTab(signedIn = true)
        val prefs = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // The token is read before logout so the test can afterwards show that the backend refuses
        // it.
        val token = prefs.getString("accessToken", null)
        tap(R.id.logoutButton)
        assertTrue(AppHost.idleUntil { !prefs.contains("accessToken") && current() is quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.DashboardFragment })
        // A 401 from the account endpoint shows that logout also ended the token on the backend,
        // not just on the device.
        assertEquals(401, backend.handle(Backend.Request("GET", "/api/account", emptyMap(), mapOf("authorization" to "Bearer $token"), "")).code)
    }
}
