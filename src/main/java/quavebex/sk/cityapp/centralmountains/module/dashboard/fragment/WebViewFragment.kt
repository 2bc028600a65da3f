/*
 * Shows a web page, named by the Action argument, in a WebView and connects the page to the app.
 * onCreate reads the Action. onViewCreated shows the activity's progress layout, enables
 * JavaScript, registers four script bridges and loads the page; onPageFinished or onPause hides
 * the progress again. Mail, phone and Google Maps place links go to other apps. The scan bridge
 * opens a scanner in a child container, and scanResult closes it and passes the result to the
 * page.
 */
package quavebex.sk.cityapp.centralmountains.module.dashboard.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.scanner.fragment.ScannerFragment
import org.json.JSONObject

/* Child Fragment with WebView */
private const val ACTION = "action"

class WebViewFragment : Fragment() {

    /**
     * Read from the arguments in onCreate; it stays null when no arguments were given, and then no
     * page is loaded.
     */
    private var action: Action? = null
    /**
     * Assigned in onViewCreated, and onResume, onPause, onDestroy and scanResult all use it
     * afterwards.
     */
    lateinit var webView: WebView

    companion object {

        @JvmStatic
        fun newInstance(action: Action?) =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    // The Action travels as a Parcelable in the arguments, so it survives fragment
                    // recreation.
                    putParcelable(ACTION, action)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            action = it.getParcelable(ACTION)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_dashboard_web_view, container, false)
    }

    /**
     * The toolbar is hidden at attach, before the view exists. The cast throws ClassCastException
     * if the host is not MainActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as MainActivity).mToolbar.visibility = View.GONE
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.webView)

        (activity as MainActivity).setProgressLayout(true, getString(R.string.webview_loading_url))

        // Remote debugging of the page contents is turned on only when the app is marked
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        webView.settings.javaScriptEnabled = true
        // Each bridge appears to page scripts as a global under the given name, for example
        // window.onShare.execute(url). Only the @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(ScanJavaScriptInterface(), "onScan");
        webView.addJavascriptInterface(FavouriteJavaScriptInterface(), "onFavourite");
        webView.addJavascriptInterface(ShareJavaScriptInterface(), "onShare");
        webView.addJavascriptInterface(ToastJavaScriptInterface(), "onNotificationToast");
        webView.webViewClient = object : WebViewClient() {

            // The as? cast gives null when the fragment is no longer attached, so the progress
            // call is then skipped.
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                (activity as? MainActivity)?.setProgressLayout(false, null)
            }

            // Returning true stops the WebView from loading the URL and sends it to another app
            // instead. Other URLs load in place. A null request becomes the string "null", which
            // matches no prefix.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return if (request?.url.toString().startsWith("mailto:") || request?.url.toString().startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request!!.url.toString()))
                    startActivity(intent)
                    true
                } else if (request?.url!= null && request!!.url.toString().startsWith("https://www.google.com/maps/place")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request!!.url.toString()))
                    startActivity(intent)
                    true
                } else
                    super.shouldOverrideUrlLoading(view, request)
            }
        }

        // Only a "WebView" action loads a page, and its paramValue must then be non-null or the !!
        // throws.
        if (action?.key == "WebView") {
            webView.loadUrl(action?.paramValue!!)
        }
    }

    // The page's bridges, removed at each pause, are given back for the pages loaded after a return.
    override fun onResume() {
        super.onResume()
        webView.addJavascriptInterface(ScanJavaScriptInterface(), "onScan")
        webView.addJavascriptInterface(FavouriteJavaScriptInterface(), "onFavourite")
        webView.addJavascriptInterface(ShareJavaScriptInterface(), "onShare")
        webView.addJavascriptInterface(ToastJavaScriptInterface(), "onNotificationToast")
    }

    override fun onPause() {
        super.onPause()

        webView.removeJavascriptInterface("onScan")
        webView.removeJavascriptInterface("onFavourite")
        webView.removeJavascriptInterface("onShare")
        webView.removeJavascriptInterface("onNotificationToast")

        // hide progress layout
        (activity as MainActivity).setProgressLayout(false, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After destroy the WebView must not be used again.
        webView.destroy()
    }

    /*
       - JavaScript Interface
    */

    private inner class ScanJavaScriptInterface {

        @JavascriptInterface
        fun execute() {
            // Puts the scanner, created with null and "web", into this fragment's contentLayout.
            // scanResult later removes it from that same container.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.contentLayout, ScannerFragment.newInstance(null, "web"))
                .commit()
        }
    }

    private inner class FavouriteJavaScriptInterface {
        @JavascriptInterface
        fun execute() {
        }
    }

    private inner class ShareJavaScriptInterface {
        @JavascriptInterface
        fun execute(url: String) {
            // The page supplies the text. The chooser lets the user pick the receiving app, and
            // its null title leaves the system default.
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, url)
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }
    }

    private inner class ToastJavaScriptInterface {

        @JavascriptInterface
        fun execute(text: String) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Removes any fragment in contentLayout, then calls the page's window.onScanned. A null result
     * becomes "null" through toString, and quoting turns abc"d into "abc\"d".
     */
    fun scanResult(result: String?) {
        val scanFragment = childFragmentManager.findFragmentById(R.id.contentLayout)
        if (scanFragment != null) {
            childFragmentManager.beginTransaction().remove(scanFragment).commit()
        }

        // the scanned text is passed as an escaped JS string literal
        webView.evaluateJavascript("window.onScanned(${JSONObject.quote(result.toString())});", null);
    }
}
