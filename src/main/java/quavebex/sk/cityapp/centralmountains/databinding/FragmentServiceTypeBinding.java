/*
 * Wraps the views of the fragment_service_type layout as typed fields, so callers don't look them
 * up one by one. inflate builds the layout and passes its root to bind, which finds each required
 * child by id, builds the nested progress binding and returns everything in one object. If a
 * lookup fails, bind throws an exception instead of returning a binding. The fields are final, so
 * a binding keeps the views it was built with.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * progressLayout is an included layout and is exposed as a nested binding. The list sits inside
 * swipeRefreshLayout; noDataTextView is a sibling shown when the list is empty.
 */
public final class FragmentServiceTypeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView activeServicesRecyclerView;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so bind is the only place that creates a binding, and every field holds a view that
   * was already found.
   */
  private FragmentServiceTypeBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView activeServicesRecyclerView, @NonNull TextView noDataTextView,
      @NonNull LayoutProgressBinding progressLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.activeServicesRecyclerView = activeServicesRecyclerView;
    this.noDataTextView = noDataTextView;
    this.progressLayout = progressLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; attaching is done
    // separately below, and the same path through bind runs either way.
    View root = inflater.inflate(R.layout.fragment_service_type, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.activeServicesRecyclerView;
      // findChildViewById searches below rootView and returns null when no view has the id; that
      // null is what triggers the break.
      RecyclerView activeServicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activeServicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Found as a plain View and handed to LayoutProgressBinding.bind, so the nested binding
      // checks the included layout's own children.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // A view missing inside the progress layout throws from this call.
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a FrameLayout.
      return new FragmentServiceTypeBinding((FrameLayout) rootView, activeServicesRecyclerView,
          noDataTextView, binding_progressLayout, swipeRefreshLayout);
    }
    // getResourceName gives the full name of the recorded id, for example a name ending in
    // id/noDataTextView when that text view was the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The lookups stop at the first failure, so only the first missing view is named even when
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
