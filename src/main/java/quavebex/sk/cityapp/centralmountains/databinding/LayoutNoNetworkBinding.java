/*
 * Binds the no-network notice layout, a ConstraintLayout root holding one TextView. The root is
 * also exposed as noNetworkLayout. inflate builds the tree and passes the root to bind. bind takes
 * the container from the root and looks up only the text view, so R.id.textView is the only id
 * that can make it fail.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutNoNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as getRoot(); bind sets it from the root, not by lookup.
   */
  @NonNull
  public final ConstraintLayout noNetworkLayout;

  @NonNull
  public final TextView textView;

  private LayoutNoNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noNetworkLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.noNetworkLayout = noNetworkLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off so that root is the layout's own top view. Attaching, if wanted,
    // happens next.
    View root = inflater.inflate(R.layout.layout_no_network, parent, false);
    if (attachToParent) {
      // A true attachToParent requires parent to be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoNetworkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any lookup,
      // so the missing-view message is never reached for that case.
      ConstraintLayout noNetworkLayout = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutNoNetworkBinding((ConstraintLayout) rootView, noNetworkLayout, textView);
    }
    // Only the text view lookup breaks out, so this always resolves the name of R.id.textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
