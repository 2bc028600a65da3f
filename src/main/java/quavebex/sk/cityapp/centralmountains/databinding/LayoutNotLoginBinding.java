/*
 * Binds the sign-in prompt layout, a ConstraintLayout root with a guideline, an image, a sign-in
 * button and a text view. The root is also exposed as signInLayout. inflate builds the tree and
 * hands the root to bind. bind searches for the four child views in order and takes the container
 * from the root. It either returns a binding with every field set or throws, naming the first view
 * it could not find.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.button.MaterialButton;

public final class LayoutNotLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is bound like any other view here, and its lookup fails bind if it is absent.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton signInButton;

  /**
   * Holds the same object as getRoot(); it is set from the root in bind, with no lookup.
   */
  @NonNull
  public final ConstraintLayout signInLayout;

  @NonNull
  public final TextView textView;

  private LayoutNotLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine, @NonNull ImageView imageView,
      @NonNull MaterialButton signInButton, @NonNull ConstraintLayout signInLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.imageView = imageView;
    this.signInButton = signInButton;
    this.signInLayout = signInLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. This keeps the returned view as the layout's root, so bind
    // can cast it and search beneath it.
    View root = inflater.inflate(R.layout.layout_not_login, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Order matters for the message. If both the button and the text view are missing, the break
    // at the button lookup fires first, so only signInButton is named.
    missingId: {
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.signInButton;
      MaterialButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this step cannot fail and does not change id.
      ConstraintLayout signInLayout = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new LayoutNotLoginBinding((ConstraintLayout) rootView, guideLine, imageView,
          signInButton, signInLayout, textView);
    }
    // Resolves the failing id to a resource name with package, type and entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
