/*
 * Binds the station info window layout: inflate creates the views from the resource and hands the
 * root to bind, which looks up two nested ConstraintLayouts, three text views and an image view by
 * id. When all six are found it builds the holder; otherwise it throws naming the first missing
 * id. Every field comes from an id lookup rather than from the root, and getRoot returns the
 * ConstraintLayout root.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutStationInfoWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout constraintLayout4;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Typed as AppCompatImageView, so the view carrying this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final TextView infoDescriptionTextView;

  /**
   * Uses the id nameTextView, which the sender information layout also binds; the lookups do not
   * clash because each bind searches only under its own root.
   */
  @NonNull
  public final TextView nameTextView;

  /**
   * Private constructor; bind is the only caller, and it supplies the six children in declaration
   * order after every lookup has succeeded.
   */
  private LayoutStationInfoWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout3, @NonNull ConstraintLayout constraintLayout4,
      @NonNull TextView descriptionTextView, @NonNull AppCompatImageView imageView3,
      @NonNull TextView infoDescriptionTextView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout4 = constraintLayout4;
    this.descriptionTextView = descriptionTextView;
    this.imageView3 = imageView3;
    this.infoDescriptionTextView = infoDescriptionTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStationInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStationInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; when attachToParent is true the root is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_station_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStationInfoWindowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups go constraintLayout3, constraintLayout4, descriptionTextView, imageView3,
    // infoDescriptionTextView, nameTextView. If descriptionTextView and nameTextView were both
    // absent, the block would stop at descriptionTextView and only that id would be reported.
    missingId: {
      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.infoDescriptionTextView;
      TextView infoDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six lookups succeed, so a different
      // root type fails here rather than in the missing-id path.
      return new LayoutStationInfoWindowBinding((ConstraintLayout) rootView, constraintLayout3,
          constraintLayout4, descriptionTextView, imageView3, infoDescriptionTextView, nameTextView
          );
    }
    // The resource name, not the raw integer id, goes into the message so the missing view can be
    // matched against the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
