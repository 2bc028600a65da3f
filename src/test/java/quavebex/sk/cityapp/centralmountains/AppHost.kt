package quavebex.sk.cityapp.centralmountains

import android.content.Intent
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import com.google.firebase.provider.FirebaseInitProvider
import org.json.JSONObject
import quavebex.sk.cityapp.centralmountains.data.JWT
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * Does the host's part for the app under Robolectric: the replacement backend on loopback, the content
 * provider a device starts before the app (Firebase's), then MainActivity as the manifest launches it.
 */
object AppHost {
    val backend: Backend by lazy { Backend().start() }

    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        backend.reset()
        return start(intent)
    }

    private fun start(intent: Intent?): ActivityController<MainActivity> {
        forgetEarlierTests()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java,
            "quavebex.sk.cityapp.centralmountains.firebaseinitprovider")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        launched += controller
        idle()
        return controller
    }

    /** The activities this test's app started, which [close] ends. */
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /**
     * Ends the test's app, which must not outlive its test: the main looper runs until no thread is at work in the app
     * (a request on the way, an answer still to hand over), then each activity it started is closed, which cancels the
     * scopes of its screens and view models and releases its players. An answer landing later would post to the main
     * looper of the next test, and show its dialog in that test's set-up, before its Application exists. Each step
     * moves the clock a frame on: a frame asked for while frames were paused holds, with its barrier, every message
     * behind it until it runs, and would let them run only once its window is gone.
     */
    fun close() {
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
            Thread.getAllStackTraces().none { (thread, stack) ->
                thread != Thread.currentThread() && stack.any { it.className.startsWith("quavebex.sk.cityapp.centralmountains.") } }
        }
        val controllers = launched.toList()
        launched.clear()
        controllers.forEach { it.close() }
        idle()
    }

    /** Runs the main looper, letting the app's background requests answer, until [done] or the time runs out. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first view of type [T] below [view] that [match] accepts. */
    inline fun <reified T : View> find(view: View, match: (T) -> Boolean): T =
        all(view).filterIsInstance<T>().first(match)

    fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /** The texts of the visible TextViews below [view], in layout order. */
    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    /**
     * Drops what statics keep from an earlier test in this JVM: the app token data.JWT holds, which the reset backend
     * forgot, and the Application (with its stored data) that AndroidViewModelFactory's instance hands every
     * AndroidViewModel.
     */
    fun forgetEarlierTests() {
        JWT::class.java.getDeclaredField("token").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Closes [previous] and starts MainActivity again on the same backend and stored data, as reopening the app. */
    fun relaunch(previous: ActivityController<MainActivity>): ActivityController<MainActivity> {
        previous.pause().stop().destroy()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        launched += controller
        idle()
        return controller
    }

    /**
     * Like [launch], but with the seed account [login] signed in first: the password grant, its tokens stored as LoginFragment
     * stores them and the SmartWay flag as MainActivity.successLogin stores it.
     */
    fun launchSignedIn(login: String = "+421900111222", password: String = "heslo1234", intent: Intent? = null): ActivityController<MainActivity> {
        backend.reset()
        val connection = URL("https://mobile-api.example/auth/token").openConnection() as HttpsURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("client_id=test&client_secret=test&grant_type=password&username=${java.net.URLEncoder.encode(login, "UTF-8")}&password=$password".toByteArray()) }
        val token = JSONObject(connection.inputStream.readBytes().toString(Charsets.UTF_8))
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0).edit()
            .putString("accessToken", token.getString("access_token")).putString("refreshToken", token.getString("refresh_token"))
            .putLong("tokenExpiration", System.currentTimeMillis() + token.getLong("expires_in") * 1000)
            .putBoolean("quavebexSmartWay", true).commit()
        return start(intent)
    }

    /** Taps the toolbar's action icon and gives the list of the popup menu it opens (its adapter: the shown items). */
    fun openToolbarMenu(activity: MainActivity): ListView {
        activity.toolbarActionImageView.performClick()
        idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        return all(popup.contentView).filterIsInstance<ListView>().first()
    }

    fun menuTitles(list: ListView): List<String> =
        (0 until list.adapter.count).map { (list.adapter.getItem(it) as MenuItem).title.toString() }

    fun tapMenuItem(list: ListView, title: String) {
        val position = menuTitles(list).indexOf(title)
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
        idle()
    }

    /** Taps the bottom menu's item showing [name]. */
    fun tapBottomMenu(activity: MainActivity, name: String) {
        val menu = find<androidx.recyclerview.widget.RecyclerView>(activity.window.decorView) { it.adapter is quavebex.sk.cityapp.centralmountains.adapter.BottomMenuAdapter }
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { texts(it).contains(name) }.performClick()
        idle()
    }

    /** Taps the nearest view with a click listener at or above the shown TextView below [root] reading [text]. */
    fun tap(root: View, text: String) {
        var view: View? = find<TextView>(root) { it.isShown && it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    /** Whether [view] paints a background of its own that hides the screen below it. */
    fun opaque(view: View) = view.background?.opacity == android.graphics.PixelFormat.OPAQUE

    /** The image loads Glide started into the views below [view]. */
    fun glideLoads(view: View) = all(view).mapNotNull { it.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? com.bumptech.glide.request.Request }

    /** The fragment on top of MainActivity's content. */
    fun top(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.contentLayout)

    /** The city services screen offers one tile, opening the SmartWay service [action]. */
    fun offerSmartWayService(action: String) {
        backend.dashboards["/services"] = org.json.JSONArray().put(JSONObject().put("type", "grid-icon").put("title", "Mobility")
            .put("items", org.json.JSONArray().put(JSONObject().put("title", action).put("icon", "https://media.example/i.png")
                .put("action", JSONObject().put("key", "SmartWay").put("value", action)))))
    }

    /**
     * The device's HTTP stack sends PATCH (the app signs payments with it); the JVM's HttpURLConnection refuses any
     * method its static list lacks, so PATCH takes the place of TRACE there (the app sends no TRACE).
     */
    fun allowPatch() {
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val field = java.net.HttpURLConnection::class.java.getDeclaredField("methods")
        @Suppress("UNCHECKED_CAST")
        val methods = unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field)) as Array<String>
        if ("PATCH" !in methods) methods[methods.indexOf("TRACE")] = "PATCH"
    }

    /**
     * The device's camera: the app gets the camera permission and a camera app answers the capture intent [tap] starts,
     * writing a [width] x [height] photo with the EXIF [orientation] where the intent asks, and returning RESULT_OK.
     */
    fun takePhotoWithTheCamera(activity: MainActivity, width: Int, height: Int, orientation: Int, tap: () -> Unit) {
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        installApp(activity, "camera.example", "Camera", android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        // FileProvider keeps the folders it serves in a static cache, which would still name an earlier test's folders
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        tap()
        val capture = startedForResult(activity, android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        val output = capture.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        val photo = java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.lastPathSegment!!)
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo)
        android.media.ExifInterface(photo.path).apply { setAttribute(android.media.ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
        shadowOf(activity).receiveResult(capture, android.app.Activity.RESULT_OK, Intent())
        idle()
    }

    /** A device app whose activity [name] answers [action], as Intent.resolveActivity asks the package manager. */
    fun installApp(activity: MainActivity, packageName: String, name: String, action: String) {
        val component = android.content.ComponentName(packageName, name)
        shadowOf(activity.packageManager).addActivityIfNotPresent(component)
        shadowOf(activity.packageManager).addIntentFilterForActivity(component, android.content.IntentFilter(action).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** The intent of the next activity started for a result with [action], passing over those started before (permission requests). */
    fun startedForResult(activity: MainActivity, action: String): Intent =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action == action }.intent
}
