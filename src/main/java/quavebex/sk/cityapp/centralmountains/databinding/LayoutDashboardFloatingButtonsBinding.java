/*
 * Binds a layout of two MaterialButtons inside a ConstraintLayout root, and exposes the root a
 * second time as floatingButtonsLayout. inflate creates the tree and passes its root to bind. bind
 * finds bottomButton, takes the container from the root itself, then finds topButton. Any missing
 * button stops it with an exception naming that id, so a returned binding has every field set.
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

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.button.MaterialButton;

public final class LayoutDashboardFloatingButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bottomButton;

  @NonNull
  public final ConstraintLayout floatingButtonsLayout;

  @NonNull
  public final MaterialButton topButton;

  private LayoutDashboardFloatingButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bottomButton,
      @NonNull ConstraintLayout floatingButtonsLayout, @NonNull MaterialButton topButton) {
    this.rootView = rootView;
    this.bottomButton = bottomButton;
    this.floatingButtonsLayout = floatingButtonsLayout;
    this.topButton = topButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashboardFloatingButtonsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashboardFloatingButtonsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach off. Attaching, when asked for, is done by the next step so the
    // root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.layout_dashboard_floating_buttons, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashboardFloatingButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.bottomButton;
      MaterialButton bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup, so this step cannot fail and leaves id
      // unchanged. floatingButtonsLayout and getRoot() return the same object.
      ConstraintLayout floatingButtonsLayout = (ConstraintLayout) rootView;

      // If this lookup fails, id now holds R.id.topButton, and the exception names topButton even
      // though bottomButton was found.
      id = R.id.topButton;
      MaterialButton topButton = ViewBindings.findChildViewById(rootView, id);
      if (topButton == null) {
        break missingId;
      }

      return new LayoutDashboardFloatingButtonsBinding((ConstraintLayout) rootView, bottomButton,
          floatingButtonsLayout, topButton);
    }
    // The id's resource name, including package, type and entry, makes the message name the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
