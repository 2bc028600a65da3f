/*
 * Wraps the speed zone marker layout, whose root is a LinearLayout, without binding any child
 * views; inflate builds the views from the layout resource, bind only wraps the root, and getRoot
 * hands it back.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutSpeedZoneMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutSpeedZoneMarkerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpeedZoneMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpeedZoneMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_speed_zone_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpeedZoneMarkerBinding bind(@NonNull View rootView) {
    // There are no child lookups that could fail here, so the only check is on the root itself; a
    // null root throws with the message rootView, and a non-LinearLayout root fails the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSpeedZoneMarkerBinding((LinearLayout) rootView);
  }
}
