/*
 * Binds the vehicle cluster layout, whose root is a LinearLayout, to a text view, a battery image
 * and a RotationLayout from the Maps Android utility library. inflate creates the views from the
 * resource and passes the root to bind. bind looks up the three children by id, builds the holder
 * when all exist, and otherwise throws naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.maps.android.ui.RotationLayout;

public final class LayoutVehicleClusterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amuText;

  @NonNull
  public final ImageView batteryImageView;

  /**
   * The view with id rotationLayout must be a RotationLayout or a subclass; any other class makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RotationLayout rotationLayout;

  private LayoutVehicleClusterBinding(@NonNull LinearLayout rootView, @NonNull TextView amuText,
      @NonNull ImageView batteryImageView, @NonNull RotationLayout rotationLayout) {
    this.rootView = rootView;
    this.amuText = amuText;
    this.batteryImageView = batteryImageView;
    this.rotationLayout = rotationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVehicleClusterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVehicleClusterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves layout parameters during inflation; attaching is a separate
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_vehicle_cluster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVehicleClusterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run amu_text, batteryImageView, rotationLayout; a break leaves id on the one that
    // failed, so with the last two absent the message names batteryImageView.
    missingId: {
      id = R.id.amu_text;
      TextView amuText = ViewBindings.findChildViewById(rootView, id);
      if (amuText == null) {
        break missingId;
      }

      id = R.id.batteryImageView;
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.rotationLayout;
      RotationLayout rotationLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotationLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found, so a different
      // root type fails here.
      return new LayoutVehicleClusterBinding((LinearLayout) rootView, amuText, batteryImageView,
          rotationLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
