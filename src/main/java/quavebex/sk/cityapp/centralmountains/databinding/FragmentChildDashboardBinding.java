/*
 * Binds the two children of the fragment_child_dashboard layout, a TextView and a RecyclerView, to
 * typed fields. Either inflate overload inflates the layout and passes its root to bind. bind
 * looks up both IDs under that root, fails on the first one that is absent, and otherwise builds
 * the binding through the private constructor.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentChildDashboardBinding implements ViewBinding {

    public final TextView emptyTextView;

    public final RecyclerView recyclerView;

    private final ConstraintLayout rootView;

    private FragmentChildDashboardBinding(ConstraintLayout rootView, TextView emptyTextView,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyTextView = emptyTextView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChildDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChildDashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached even when attachToParent is true. The parent only supplies layout
        // parameters, and attachment happens by hand in the next step.
        final View root = inflater.inflate(R.layout.fragment_child_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * emptyTextView is checked before recyclerView, so when both are missing the error names
     * emptyTextView.
     */
    @NonNull
    public static FragmentChildDashboardBinding bind(@NonNull View rootView) {
        int viewId;
        missingId: {
        viewId = R.id.emptyTextView;
        final TextView emptyTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (emptyTextView == null) {
            break missingId;
        }

        viewId = R.id.recyclerView;
        final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
        if (recyclerView == null) {
            break missingId;
        }

        // The root must be a ConstraintLayout, because this cast fails for any other class.
        return new FragmentChildDashboardBinding((ConstraintLayout) rootView, emptyTextView,
                recyclerView);
        }
        // The ID of the failed lookup is turned into its resource name for the message.
        final String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
