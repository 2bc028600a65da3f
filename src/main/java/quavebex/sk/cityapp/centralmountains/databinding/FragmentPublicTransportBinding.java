/*
 * Binds the public transport layout: a ConstraintLayout that contains an included progress
 * sub-layout and a ViewPager2. inflate builds the tree and passes its root to bind. bind first
 * finds the progress root and wraps it in LayoutProgressBinding, then looks up the pager. A
 * missing id ends the process, and that id is named in a NullPointerException.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentPublicTransportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included progress sub-layout, not a plain view.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final ViewPager2 publicTransportViewPager;

  private FragmentPublicTransportBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutProgressBinding progressLayout,
      @NonNull ViewPager2 publicTransportViewPager) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
    this.publicTransportViewPager = publicTransportViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicTransportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicTransportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; if requested, it is attached explicitly on the next lines.
    View root = inflater.inflate(R.layout.fragment_public_transport, parent, false);
    if (attachToParent) {
      // parent must be non-null here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicTransportBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Wrapped before the pager is looked up, so if LayoutProgressBinding.bind throws, the pager
      // is never checked.
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.publicTransportViewPager;
      // The result type is inferred from this assignment, so a view with this id that is not a
      // ViewPager2 fails with ClassCastException instead of the NullPointerException below.
      ViewPager2 publicTransportViewPager = ViewBindings.findChildViewById(rootView, id);
      if (publicTransportViewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new FragmentPublicTransportBinding((ConstraintLayout) rootView,
          binding_progressLayout, publicTransportViewPager);
    }
    // Names the first id that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
