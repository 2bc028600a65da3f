/*
 * Binds a payment success screen, a ConstraintLayout root with a check image, a close button and
 * two text views. inflate builds the tree and passes the root to bind. bind looks up the four
 * views in order and returns a binding holding them, or throws naming the first one missing. Since
 * the constructor is private, a binding can only exist with all four views present.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutPaySuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImageView;

  /**
   * Typed as Button, so a view of any Button subclass under this id fits. A view of another type
   * throws ClassCastException during bind.
   */
  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final TextView titleTextView;

  private LayoutPaySuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkImageView, @NonNull Button closeButton,
      @NonNull TextView infoTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.closeButton = closeButton;
    this.infoTextView = infoTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the root. Attaching to the parent is
    // done separately below.
    View root = inflater.inflate(R.layout.layout_pay_success, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaySuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Lookups go checkImageView, closeButton, infoTextView, then titleTextView. For example, if
    // closeButton is absent, id is R.id.closeButton when the break fires, and the two text views
    // are never searched.
    missingId: {
      id = R.id.checkImageView;
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new LayoutPaySuccessBinding((ConstraintLayout) rootView, checkImageView, closeButton,
          infoTextView, titleTextView);
    }
    // The id's resource name, including package, type and entry, tells which of the four views was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
