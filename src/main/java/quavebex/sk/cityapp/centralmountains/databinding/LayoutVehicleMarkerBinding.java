/*
 * Binds the vehicle marker layout, whose root is a LinearLayout, to a battery image, a charging
 * image and a RotationLayout from the Maps Android utility library. inflate builds the views from
 * the layout resource and passes the root to bind. bind looks each child up by id and returns the
 * holder only when all three exist, otherwise throwing with the first missing id's resource name.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.maps.android.ui.RotationLayout;

public final class LayoutVehicleMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final ImageView chargingImageView;

  /**
   * Shares the ids rotationLayout and batteryImageView with LayoutVehicleClusterBinding; each bind
   * resolves them only within its own inflated root, so the two layouts stay independent.
   */
  @NonNull
  public final RotationLayout rotationLayout;

  private LayoutVehicleMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView batteryImageView, @NonNull ImageView chargingImageView,
      @NonNull RotationLayout rotationLayout) {
    this.rootView = rootView;
    this.batteryImageView = batteryImageView;
    this.chargingImageView = chargingImageView;
    this.rotationLayout = rotationLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVehicleMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVehicleMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so parent gives the root layout parameters without attaching it;
    // attachToParent true then calls addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_vehicle_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVehicleMarkerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // batteryImageView is checked first, then chargingImageView, then rotationLayout; if both
    // images are missing, only batteryImageView appears in the exception.
    missingId: {
      id = R.id.batteryImageView;
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.chargingImageView;
      ImageView chargingImageView = ViewBindings.findChildViewById(rootView, id);
      if (chargingImageView == null) {
        break missingId;
      }

      id = R.id.rotationLayout;
      RotationLayout rotationLayout = ViewBindings.findChildViewById(rootView, id);
      if (rotationLayout == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once every child is found, so a root of another type
      // throws ClassCastException here.
      return new LayoutVehicleMarkerBinding((LinearLayout) rootView, batteryImageView,
          chargingImageView, rotationLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
