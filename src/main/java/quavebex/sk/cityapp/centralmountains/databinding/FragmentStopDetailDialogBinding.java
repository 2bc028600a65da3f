/*
 * Binds the stop detail dialog layout to typed fields for its close image, stop list and title
 * text. The inflate overloads build the view tree without attaching it through the inflater and
 * pass the root to bind, which checks the three children in turn and either constructs the binding
 * or throws naming the missing one.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Binds the stop detail dialog: a title row with a close image above the list of lines.
 */
public final class FragmentStopDetailDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout, so callers can use it as one without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeDialogImageView;

  /**
   * A RecyclerView; bind only finds it, and the adapter and layout manager are left to the caller.
   */
  @NonNull
  public final RecyclerView stopInfoRecyclerView;

  @NonNull
  public final TextView stopTitleTextView;

  private FragmentStopDetailDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeDialogImageView, @NonNull RecyclerView stopInfoRecyclerView,
      @NonNull TextView stopTitleTextView) {
    this.rootView = rootView;
    this.closeDialogImageView = closeDialogImageView;
    this.stopInfoRecyclerView = stopInfoRecyclerView;
    this.stopTitleTextView = stopTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStopDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false give a detached root without LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching is done below, so bind sees the inflated
    // root.
    View root = inflater.inflate(R.layout.fragment_stop_detail_dialog, parent, false);
    // If attachToParent is true, parent must be non-null or this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStopDetailDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The close image is checked first, then the list, then the title; with only the title
      // absent, id ends as stopTitleTextView.
      id = R.id.closeDialogImageView;
      ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImageView == null) {
        break missingId;
      }

      id = R.id.stopInfoRecyclerView;
      RecyclerView stopInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stopInfoRecyclerView == null) {
        break missingId;
      }

      id = R.id.stopTitleTextView;
      TextView stopTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopTitleTextView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new FragmentStopDetailDialogBinding((LinearLayout) rootView, closeDialogImageView,
          stopInfoRecyclerView, stopTitleTextView);
    }
    // Reached only by a break, so id names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
