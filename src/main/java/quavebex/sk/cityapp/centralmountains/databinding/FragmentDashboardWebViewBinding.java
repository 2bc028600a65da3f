/*
 * Binds the fragment_dashboard_web_view layout's FrameLayout and WebView to typed fields. Either
 * inflate overload leads into bind, which looks up contentLayout and then webView beneath the
 * root. The binding is constructed only if both are found.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentDashboardWebViewBinding implements ViewBinding {

    public final FrameLayout contentLayout;

    public final WebView webView;

    private final ConstraintLayout rootView;

    private FragmentDashboardWebViewBinding(ConstraintLayout rootView, FrameLayout contentLayout,
            WebView webView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDashboardWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDashboardWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the returned view is the layout root. The parent, if given, only
        // informs the root's layout parameters until the manual addView below.
        final View root = inflater.inflate(R.layout.fragment_dashboard_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming contentLayout if both IDs are absent, since contentLayout
     * is looked up first.
     */
    @NonNull
    public static FragmentDashboardWebViewBinding bind(@NonNull View rootView) {
        int viewId;
        missingId: {
        viewId = R.id.contentLayout;
        final FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (contentLayout == null) {
            break missingId;
        }

        viewId = R.id.webView;
        // The element under this ID must be a WebView or a subclass of it, or the cast throws
        // ClassCastException.
        final WebView webView = (WebView) ViewBindings.findChildViewById(rootView, viewId);
        if (webView == null) {
            break missingId;
        }

        // Casting the root means bind accepts only a ConstraintLayout root.
        return new FragmentDashboardWebViewBinding((ConstraintLayout) rootView, contentLayout,
                webView);
        }
        final String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
