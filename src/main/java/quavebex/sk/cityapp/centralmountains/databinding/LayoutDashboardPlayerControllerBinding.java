/*
 * Binds a small player control layout, rooted in a ConstraintLayout, to its single mute image.
 * inflate builds the tree and passes the root to bind. bind finds the image by id beneath the root
 * and returns a binding or throws, so muteImageView is never null on a returned instance.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutDashboardPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView muteImageView;

  private LayoutDashboardPlayerControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView muteImageView) {
    this.rootView = rootView;
    this.muteImageView = muteImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardPlayerControllerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardPlayerControllerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the root's layout params. Attaching is left to the next step so
    // that bind gets the root itself.
    View root = inflater.inflate(R.layout.layout_dashboard_player_controller, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call cannot be made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardPlayerControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.muteImageView;
      ImageView muteImageView = ViewBindings.findChildViewById(rootView, id);
      if (muteImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a ConstraintLayout.
      return new LayoutDashboardPlayerControllerBinding((ConstraintLayout) rootView, muteImageView);
    }
    // The only id that can reach here is R.id.muteImageView, so the message always names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
