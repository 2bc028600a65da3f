/*
 * Binds a video player controller layout, a ConstraintLayout root with four ImageViews for
 * fullscreen on, fullscreen off, play and pause. inflate builds the tree and passes its root to
 * bind. bind looks up the four images in a fixed order and either returns a binding holding all of
 * them or throws, naming the first id it failed to find. A returned binding never has a null
 * field.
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

public final class LayoutPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeFullscreenImageView;

  /**
   * The field name differs from its id, R.id.exo_pause, so renaming the id in the layout means
   * changing the lookup in bind, not this field.
   */
  @NonNull
  public final ImageView exoPause;

  /**
   * Bound from R.id.exo_play, so the same rule holds as for exoPause.
   */
  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final ImageView fullscreenImageView;

  private LayoutPlayerControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeFullscreenImageView, @NonNull ImageView exoPause,
      @NonNull ImageView exoPlay, @NonNull ImageView fullscreenImageView) {
    this.rootView = rootView;
    this.closeFullscreenImageView = closeFullscreenImageView;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.fullscreenImageView = fullscreenImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller decides where the controller goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params. Attaching is done by hand so that the
    // root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.layout_player_controller, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Each break leaves id set to the lookup that failed. For example, a missing exo_play view
    // ends the search there, the message names R.id.exo_play, and fullscreenImageView is never
    // checked.
    missingId: {
      id = R.id.closeFullscreenImageView;
      // If a view of another type carries this id, the assignment throws ClassCastException
      // instead of reaching the NullPointerException below.
      ImageView closeFullscreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeFullscreenImageView == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.fullscreenImageView;
      ImageView fullscreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenImageView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new LayoutPlayerControllerBinding((ConstraintLayout) rootView,
          closeFullscreenImageView, exoPause, exoPlay, fullscreenImageView);
    }
    // Resolves the int id to its resource name, with package, type and entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
