/*
 * Binds the item_dial_code_dropdown layout to two TextViews, one named for the dial code and one
 * for the name. Both inflate overloads inflate without attaching through the inflater and pass the
 * root to bind. bind finds the two views in order and constructs the binding only when both exist,
 * otherwise it throws a NullPointerException naming the first missing ID.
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

public final class ItemDialCodeDropdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialCodeTextView;

  @NonNull
  public final TextView nameTextView;

  private ItemDialCodeDropdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialCodeTextView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.dialCodeTextView = dialCodeTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialCodeDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialCodeDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is this layout's own top view; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_dial_code_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialCodeDropdownBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips construction; with id set before each lookup, a missing dialCodeTextView
    // is reported and nameTextView is never searched.
    missingId: {
      id = R.id.dialCodeTextView;
      TextView dialCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialCodeTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Both views were found; the root must also be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new ItemDialCodeDropdownBinding((ConstraintLayout) rootView, dialCodeTextView,
          nameTextView);
    }
    // The message ends with the resource name, for example ":id/nameTextView" when only the name
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
