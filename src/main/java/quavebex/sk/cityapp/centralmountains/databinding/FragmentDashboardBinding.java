/*
 * Gives typed access to the twelve child views of the fragment_dashboard layout. They include a
 * search EditText, a RecyclerView, a SwipeRefreshLayout and a Material FloatingActionButton. The
 * inflate overloads inflate that layout and pass its root to bind. bind resolves every ID beneath
 * the root in a fixed order and only then calls the private constructor, so a binding either has
 * all twelve fields set or is never created. The references are final and fixed at bind time.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentDashboardBinding implements ViewBinding {

    public final TextView activeDateTextView;

    public final ImageView arrowImageView;

    public final TextView emptyTextView;

    public final FloatingActionButton fakeFAB;

    public final ImageView iconImageView;

    public final ImageView menuImageView;

    public final RecyclerView recyclerView;

    public final EditText searchEditText;

    public final ImageView searchImageView;

    public final ConstraintLayout searchLayout;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final ConstraintLayout ticketsLayout;

    private final ConstraintLayout rootView;

    private FragmentDashboardBinding(ConstraintLayout rootView, TextView activeDateTextView,
            ImageView arrowImageView, TextView emptyTextView, FloatingActionButton fakeFAB,
            ImageView iconImageView, ImageView menuImageView, RecyclerView recyclerView,
            EditText searchEditText, ImageView searchImageView, ConstraintLayout searchLayout,
            SwipeRefreshLayout swipeRefreshLayout, ConstraintLayout ticketsLayout) {
        this.rootView = rootView;
        this.activeDateTextView = activeDateTextView;
        this.arrowImageView = arrowImageView;
        this.emptyTextView = emptyTextView;
        this.fakeFAB = fakeFAB;
        this.iconImageView = iconImageView;
        this.menuImageView = menuImageView;
        this.recyclerView = recyclerView;
        this.searchEditText = searchEditText;
        this.searchImageView = searchImageView;
        this.searchLayout = searchLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.ticketsLayout = ticketsLayout;
    }

    /**
     * Returns the private root typed as ConstraintLayout, so callers can use ConstraintLayout
     * methods without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root is neither attached nor given layout parameters
     * derived from a container.
     */
    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root, which bind
        // needs. Passing the parent still lets LayoutInflater fit the root's layout parameters to
        // it.
        final View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        // Manual attachment honours attachToParent while keeping the returned root unchanged.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails with NullPointerException naming the first missing ID in lookup order, which runs from
     * activeDateTextView first to ticketsLayout last. For instance, a layout lacking only
     * searchLayout gets past the nine lookups before it and reports searchLayout.
     */
    @NonNull
    public static FragmentDashboardBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block, so the error path after it can still read which ID
        // failed.
        int viewId;
        missingId: {
        viewId = R.id.activeDateTextView;
        final TextView activeDateTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (activeDateTextView == null) {
            break missingId;
        }

        viewId = R.id.arrowImageView;
        final ImageView arrowImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (arrowImageView == null) {
            break missingId;
        }

        viewId = R.id.emptyTextView;
        final TextView emptyTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (emptyTextView == null) {
            break missingId;
        }

        viewId = R.id.fakeFAB;
        // The element under this ID must be a FloatingActionButton or a subclass of it; otherwise
        // the cast throws ClassCastException instead of reporting a missing view.
        final FloatingActionButton fakeFAB = (FloatingActionButton) ViewBindings.findChildViewById(rootView, viewId);
        if (fakeFAB == null) {
            break missingId;
        }

        viewId = R.id.iconImageView;
        final ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (iconImageView == null) {
            break missingId;
        }

        viewId = R.id.menuImageView;
        final ImageView menuImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (menuImageView == null) {
            break missingId;
        }

        viewId = R.id.recyclerView;
        final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
        if (recyclerView == null) {
            break missingId;
        }

        viewId = R.id.searchEditText;
        final EditText searchEditText = (EditText) ViewBindings.findChildViewById(rootView, viewId);
        if (searchEditText == null) {
            break missingId;
        }

        viewId = R.id.searchImageView;
        final ImageView searchImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (searchImageView == null) {
            break missingId;
        }

        viewId = R.id.searchLayout;
        final ConstraintLayout searchLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (searchLayout == null) {
            break missingId;
        }

        viewId = R.id.swipeRefreshLayout;
        // The same rule holds for SwipeRefreshLayout: presence is checked against null, while type
        // is checked only by the cast.
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (swipeRefreshLayout == null) {
            break missingId;
        }

        viewId = R.id.ticketsLayout;
        final ConstraintLayout ticketsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (ticketsLayout == null) {
            break missingId;
        }

        // Reached only after all twelve lookups returned non-null. The root itself must be a
        // ConstraintLayout for this cast to pass.
        return new FragmentDashboardBinding((ConstraintLayout) rootView, activeDateTextView,
                arrowImageView, emptyTextView, fakeFAB, iconImageView, menuImageView, recyclerView,
                searchEditText, searchImageView, searchLayout, swipeRefreshLayout, ticketsLayout);
        }
        // Reached only through a break, with viewId holding the failed ID, which getResourceName
        // turns into a readable name for the message.
        final String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
