/*
 * Binds an action bar layout, rooted in a ConstraintLayout, to its image button, icon image and
 * title text. inflate builds the view tree and hands the root to bind. bind looks up the three
 * children in a fixed order and either returns a binding holding all of them or throws, naming the
 * first id it could not find. The constructor is private and the fields are final, so every
 * instance comes from bind with each view already set.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutCustomActionBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton actionImageButton;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  private LayoutCustomActionBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton actionImageButton, @NonNull ImageView iconImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionImageButton = actionImageButton;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed with attach set to false still lets the inflater build layout params for the
    // root from that parent, without adding the root yet.
    View root = inflater.inflate(R.layout.layout_custom_action_bar, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then needs a non-null parent. The root is
      // added manually so that bind receives the inflated root and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomActionBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // still holding the id that failed. For example, if iconImageView is absent, id is
    // R.id.iconImageView and titleTextView is never searched.
    missingId: {
      id = R.id.actionImageButton;
      ImageButton actionImageButton = ViewBindings.findChildViewById(rootView, id);
      if (actionImageButton == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new LayoutCustomActionBarBinding((ConstraintLayout) rootView, actionImageButton,
          iconImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
