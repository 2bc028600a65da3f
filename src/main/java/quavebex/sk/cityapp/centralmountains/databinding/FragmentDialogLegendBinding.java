/*
 * Wraps an inflated legend dialog layout and holds typed references to its close image and zone
 * list, so callers reach them without their own lookups. Both inflate overloads end in bind, which
 * checks each required child and either builds the binding or throws naming the first absent id.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Binds fragment_dialog_legend.
 */
public final class FragmentDialogLegendBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, whose return type narrows ViewBinding's View
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeDialogImageView;

  @NonNull
  public final RecyclerView zoneInfoRecyclerView;

  private FragmentDialogLegendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeDialogImageView, @NonNull RecyclerView zoneInfoRecyclerView) {
    this.rootView = rootView;
    this.closeDialogImageView = closeDialogImageView;
    this.zoneInfoRecyclerView = zoneInfoRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogLegendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, so the layout_
    // size attributes on the layout's root are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_legend, parent, false);
    // Attaching requires a non-null parent, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogLegendBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.closeDialogImageView;
      ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImageView == null) {
        break missingId;
      }

      id = R.id.zoneInfoRecyclerView;
      RecyclerView zoneInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (zoneInfoRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; it runs
      // only after both children are found.
      return new FragmentDialogLegendBinding((ConstraintLayout) rootView, closeDialogImageView,
          zoneInfoRecyclerView);
    }
    // getResourceName gives the package:id/name form, so a missing close image yields a message
    // ending in id/closeDialogImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
