/*
 * Binds the stop marker layout: inflate creates the views from the resource and passes the root to
 * bind, which finds the text view, the cluster layout and the icon image by id and builds the
 * holder. The root is also exposed as backgroundConstraintLayout, so it has to be a
 * ConstraintLayout. If a child is absent, bind throws naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutStopMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under id amu_text, which LayoutVehicleClusterBinding also looks up; the two do not
   * interfere because each bind searches only under its own root.
   */
  @NonNull
  public final TextView amuText;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout backgroundConstraintLayout;

  @NonNull
  public final ConstraintLayout clusterConstraintLayout;

  @NonNull
  public final ImageView markerIconImageView;

  private LayoutStopMarkerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amuText,
      @NonNull ConstraintLayout backgroundConstraintLayout,
      @NonNull ConstraintLayout clusterConstraintLayout, @NonNull ImageView markerIconImageView) {
    this.rootView = rootView;
    this.amuText = amuText;
    this.backgroundConstraintLayout = backgroundConstraintLayout;
    this.clusterConstraintLayout = clusterConstraintLayout;
    this.markerIconImageView = markerIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStopMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStopMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so parent only provides layout parameters; a true attachToParent then
    // adds the root, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_stop_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStopMarkerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Order is amu_text, then clusterConstraintLayout, then markerIconImageView, so if the text
    // view and the icon are both absent, only amu_text is reported.
    missingId: {
      id = R.id.amu_text;
      TextView amuText = ViewBindings.findChildViewById(rootView, id);
      if (amuText == null) {
        break missingId;
      }

      // No lookup is needed here, so this step cannot take the missing-id path, but the cast
      // throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout backgroundConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.clusterConstraintLayout;
      ConstraintLayout clusterConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (clusterConstraintLayout == null) {
        break missingId;
      }

      id = R.id.markerIconImageView;
      ImageView markerIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (markerIconImageView == null) {
        break missingId;
      }

      return new LayoutStopMarkerBinding((ConstraintLayout) rootView, amuText,
          backgroundConstraintLayout, clusterConstraintLayout, markerIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
