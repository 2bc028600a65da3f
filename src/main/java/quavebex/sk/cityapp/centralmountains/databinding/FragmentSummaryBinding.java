/*
 * Gives typed access to the confirm button and the registration key text of the fragment_summary
 * layout. inflate creates the layout and passes its root to bind, which finds both children by id
 * and returns them with the root. If a child is missing, bind throws an exception that names it.
 * Only bind calls the private constructor, so each field holds a view that was found.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Binds fragment_summary: the registration key text and the confirm button.
 */
public final class FragmentSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView registrationKey;

  private FragmentSummaryBinding(@NonNull LinearLayout rootView, @NonNull Button confirm,
      @NonNull TextView registrationKey) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.registrationKey = registrationKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_summary, parent, false);
    // Attaches only when asked; parent must then be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // confirm is checked first, so when both views are absent the error names confirm.
      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.registrationKey;
      TextView registrationKey = ViewBindings.findChildViewById(rootView, id);
      if (registrationKey == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new FragmentSummaryBinding((LinearLayout) rootView, confirm, registrationKey);
    }
    // For example, a layout without registrationKey gives a message ending in id/registrationKey.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
