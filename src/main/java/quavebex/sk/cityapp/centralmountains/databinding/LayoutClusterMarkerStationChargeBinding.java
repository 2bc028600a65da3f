/*
 * Gives typed access to a layout rooted in a LinearLayout that holds one TextView, reached through
 * amuText. Both inflate overloads build the view tree and pass its root to bind. bind either wraps
 * the root and the text view in a new binding or throws, so a returned binding never holds a null
 * view.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutClusterMarkerStationChargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amuText;

  private LayoutClusterMarkerStationChargeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amuText) {
    this.rootView = rootView;
    this.amuText = amuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClusterMarkerStationChargeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no layout params to give the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClusterMarkerStationChargeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cluster_marker_station_charge, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The root is added by hand because inflating
      // with attach set would return the parent, not the root that bind expects.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClusterMarkerStationChargeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.amu_text;
      TextView amuText = ViewBindings.findChildViewById(rootView, id);
      if (amuText == null) {
        break missingId;
      }

      // If the view passed in is not a LinearLayout, this cast throws ClassCastException.
      return new LayoutClusterMarkerStationChargeBinding((LinearLayout) rootView, amuText);
    }
    // Turns the int id into its resource name, with package, type and entry, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
